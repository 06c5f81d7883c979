/*
 * Uses the same four-field Parcel layout as QuestionInfoDetail, except that the answer is an
 * AnswerBrief. Compared with QuestionInfoBrief, it has no userInfo and no isFold. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题详情类 整合
 */

public class QuestionIntegrate implements Parcelable {
    public QuestionDetail questionInfo;
    public AnswerBrief answerInfo;
    public UserBrief expertInfo;
    public ViewBrief viewInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as questionInfo, answerInfo, expertInfo, viewInfo. A null field is stored as a
        // null marker and comes back null.
        dest.writeParcelable(this.questionInfo, flags);
        dest.writeParcelable(this.answerInfo, flags);
        dest.writeParcelable(this.expertInfo, flags);
        dest.writeParcelable(this.viewInfo, flags);
    }

    public QuestionIntegrate() {
    }

    /**
     * Reads mirror the write order above. Each read uses the loader of the field's declared class
     * to resolve the written class name.
     */
    protected QuestionIntegrate(Parcel in) {
        this.questionInfo = in.readParcelable(QuestionDetail.class.getClassLoader());
        this.answerInfo = in.readParcelable(AnswerBrief.class.getClassLoader());
        this.expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.viewInfo = in.readParcelable(ViewBrief.class.getClassLoader());
    }

    /**
     * Android finds this CREATOR by name when unmarshalling.
     */
    public static final Parcelable.Creator<QuestionIntegrate> CREATOR = new Parcelable.Creator<QuestionIntegrate>() {
        @Override
        public QuestionIntegrate createFromParcel(Parcel source) {
            return new QuestionIntegrate(source);
        }

        @Override
        public QuestionIntegrate[] newArray(int size) {
            return new QuestionIntegrate[size];
        }
    };
}
