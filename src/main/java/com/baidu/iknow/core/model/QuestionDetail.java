/*
 * Holds a question's id, text, creation time, two prices, refuse message, limit-free info and
 * status. It parcels them in one fixed order, which the Parcel constructor reads back.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionDetail implements Parcelable {

    public String questionId;

    public String question;

    public long createTime;

    public int price;

    public int priceAll;

    public String refuseMsg;

    public LimitFreeInfo limitFreeInfo;

    public int status;

    public QuestionDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.question);
        dest.writeLong(this.createTime);
        dest.writeInt(this.price);
        dest.writeInt(this.priceAll);
        dest.writeString(this.refuseMsg);
        // limitFreeInfo is nested with its class name, so a null value is kept as null across the
        // round trip.
        dest.writeParcelable(this.limitFreeInfo, flags);
        dest.writeInt(this.status);
    }

    protected QuestionDetail(Parcel in) {
        this.questionId = in.readString();
        this.question = in.readString();
        // createTime is written as a long and the two prices as ints. Each read must use the
        // matching type, or every later field shifts.
        this.createTime = in.readLong();
        this.price = in.readInt();
        this.priceAll = in.readInt();
        this.refuseMsg = in.readString();
        // LimitFreeInfo's class loader resolves the class name stored for the nested object.
        this.limitFreeInfo = in.readParcelable(LimitFreeInfo.class.getClassLoader());
        this.status = in.readInt();
    }

    public static final Creator<QuestionDetail> CREATOR = new Creator<QuestionDetail>() {
        @Override
        public QuestionDetail createFromParcel(Parcel source) {
            return new QuestionDetail(source);
        }

        @Override
        public QuestionDetail[] newArray(int size) {
            return new QuestionDetail[size];
        }
    };
}
