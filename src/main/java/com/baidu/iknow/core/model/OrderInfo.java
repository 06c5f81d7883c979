package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 话题的一种一口价（在线或线下）
 */
public class OrderInfo implements Parcelable {
    /**
     * 价格（分）
     */
    public int price;

    /**
     * 是否可下单
     */
    public boolean orderAble;

    public OrderInfo() {
    }

    protected OrderInfo(Parcel in) {
        price = in.readInt();
        orderAble = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(price);
        dest.writeByte(orderAble ? (byte) 1 : (byte) 0);
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
