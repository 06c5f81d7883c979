/*
 * Pairs a question with an AnswerDetail, an expert UserBrief and a ViewBrief, and moves all four
 * through a Parcel. writeToParcel and the protected Parcel constructor must agree on field order
 * or every later read misaligns.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionInfoDetail implements Parcelable {
    public QuestionDetail questionInfo;
    public AnswerDetail answerInfo;
    public UserBrief expertInfo;
    public ViewBrief viewInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as questionInfo, answerInfo, expertInfo, viewInfo, matching the reads in the
        // Parcel constructor. Null fields round-trip as null.
        dest.writeParcelable(this.questionInfo, flags);
        dest.writeParcelable(this.answerInfo, flags);
        dest.writeParcelable(this.expertInfo, flags);
        dest.writeParcelable(this.viewInfo, flags);
    }

    public QuestionInfoDetail() {
    }

    protected QuestionInfoDetail(Parcel in) {
        this.questionInfo = in.readParcelable(QuestionDetail.class.getClassLoader());
        // answerInfo is resolved with AnswerDetail's class loader, not the AnswerBrief loader used
        // by QuestionInfoBrief and QuestionIntegrate.
        this.answerInfo = in.readParcelable(AnswerDetail.class.getClassLoader());
        this.expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.viewInfo = in.readParcelable(ViewBrief.class.getClassLoader());
    }

    /**
     * Static factory Android requires to rebuild this type from a Parcel.
     */
    public static final Parcelable.Creator<QuestionInfoDetail> CREATOR = new Parcelable.Creator<QuestionInfoDetail>() {
        @Override
        public QuestionInfoDetail createFromParcel(Parcel source) {
            return new QuestionInfoDetail(source);
        }

        @Override
        public QuestionInfoDetail[] newArray(int size) {
            return new QuestionInfoDetail[size];
        }
    };
}
