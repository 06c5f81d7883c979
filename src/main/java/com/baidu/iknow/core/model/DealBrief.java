/*
 * Holds one transaction record from a wallet's deal list and can be passed between Android
 * components as a Parcelable. writeToParcel writes the two strings first, then the four ints, then
 * the three longs. The protected Parcel constructor reads them back in exactly that sequence, and
 * CREATOR calls that constructor to rebuild single instances and sized arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易简要信息
 *
 */
public class DealBrief implements Parcelable {
    public String dealId;
    /**
     * 价格
     */
    public int price;
    /**
     * 交易类型
     */
    public int dealType;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     *  交易时间
     */
    public long dealTime;
    /**
     * 交易状态
     */
    public int status;
    /**
     *  用途说明
     */
    public String title;
    /**
     * 支付方式，0：账户余额，1：第三方支付
     */
    public int payType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order. Any new field must be written and
        // read at the same position in both methods, or every later value is read into the wrong
        // field.
        dest.writeString(this.dealId);
        dest.writeString(this.title);
        dest.writeInt(this.price);
        dest.writeInt(this.payType);
        dest.writeInt(this.dealType);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.dealTime);
    }

    public DealBrief() {
    }

    protected DealBrief(Parcel in) {
        this.dealId = in.readString();
        this.title = in.readString();
        this.price = in.readInt();
        this.payType = in.readInt();
        this.dealType = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.dealTime = in.readLong();
    }

    public static final Parcelable.Creator<DealBrief> CREATOR = new Parcelable.Creator<DealBrief>() {
        @Override
        public DealBrief createFromParcel(Parcel source) {
            return new DealBrief(source);
        }

        @Override
        public DealBrief[] newArray(int size) {
            return new DealBrief[size];
        }
    };
}
