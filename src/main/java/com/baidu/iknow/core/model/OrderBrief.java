/*
 * Holds an order's summary values and writes them to, and reads them from, an Android Parcel in
 * one fixed order, with CREATOR rebuilding instances.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBrief implements Parcelable {
    public int stage;

    public long createTime;

    public int topicType;

    public String orderId;

    public int price;

    public int msgCnt;

    public String msg;

    public OrderBrief() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stage);
        // createTime is a long and must be written with writeLong and read with readLong. Mixing
        // it with int calls would misalign every field after it.
        dest.writeLong(this.createTime);
        dest.writeInt(this.topicType);
        dest.writeString(this.orderId);
        dest.writeInt(this.price);
        dest.writeInt(this.msgCnt);
        dest.writeString(this.msg);
    }

    /**
     * Declared protected so that OrderDetail can call it through super(in) before reading its own
     * fields.
     */
    protected OrderBrief(Parcel in) {
        this.stage = in.readInt();
        this.createTime = in.readLong();
        this.topicType = in.readInt();
        this.orderId = in.readString();
        this.price = in.readInt();
        this.msgCnt = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<OrderBrief> CREATOR = new Creator<OrderBrief>() {
        @Override
        public OrderBrief createFromParcel(Parcel source) {
            return new OrderBrief(source);
        }

        @Override
        public OrderBrief[] newArray(int size) {
            return new OrderBrief[size];
        }
    };
}
