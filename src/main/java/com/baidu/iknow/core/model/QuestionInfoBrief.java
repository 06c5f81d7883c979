/*
 * Bundles a question with its answer, two UserBrief entries, view info and a fold flag. It writes
 * them to a Parcel in writeToParcel and rebuilds them through the protected Parcel constructor,
 * which CREATOR calls. Both sides must walk the fields in the same order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionInfoBrief implements Parcelable {
    public QuestionDetail questionInfo;
    public AnswerBrief answerInfo;
    public UserBrief expertInfo;
    public UserBrief userInfo;
    public ViewBrief viewInfo;

    /**
     * Goes into the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isFold;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in exactly this order, so adding, removing or
        // reordering a field on only one side shifts every later read. A null nested field is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.questionInfo, flags);
        dest.writeParcelable(this.answerInfo, flags);
        dest.writeParcelable(this.expertInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.viewInfo, flags);
        dest.writeByte(this.isFold ? (byte) 1 : (byte) 0);
    }

    public QuestionInfoBrief() {
    }

    protected QuestionInfoBrief(Parcel in) {
        // Each readParcelable uses the loader of the field's declared class so the class name
        // stored by writeParcelable can be resolved. expertInfo and userInfo both use UserBrief's
        // loader.
        this.questionInfo = in.readParcelable(QuestionDetail.class.getClassLoader());
        this.answerInfo = in.readParcelable(AnswerBrief.class.getClassLoader());
        this.expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.viewInfo = in.readParcelable(ViewBrief.class.getClassLoader());
        // Any nonzero byte reads back as true, so the 1 written above restores isFold.
        this.isFold = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name when unmarshalling. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<QuestionInfoBrief> CREATOR = new Parcelable.Creator<QuestionInfoBrief>() {
        @Override
        public QuestionInfoBrief createFromParcel(Parcel source) {
            return new QuestionInfoBrief(source);
        }

        @Override
        public QuestionInfoBrief[] newArray(int size) {
            return new QuestionInfoBrief[size];
        }
    };
}
