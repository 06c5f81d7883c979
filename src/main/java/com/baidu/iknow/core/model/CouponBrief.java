/*
 * Parcelable coupon holding group and coupon ids, a title, a validity window, a discount amount, a
 * minimum order threshold, a status and rule text. All nine fields are written and read back in
 * one fixed order, and nothing checks that startTime precedes endTime or that amounts are
 * positive.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBrief implements Parcelable {
    // 优惠券组id
    public int groupId;

    // 优惠券id
    public int couponId;

    // 标题
    public String title;

    // 有效期开始时间
    public long startTime;

    // 有效期终止时间
    public long endTime;

    // 优惠金额
    public int price;

    // 优惠券最低使用门槛
    public int minTargetPrice;

    // 优惠券状态
    public int status;

    // 规则说明
    public String rule;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is int, int, string, long, long, int, int, int, string; the constructor must read
        // this same sequence or every later field shifts.
        dest.writeInt(this.groupId);
        dest.writeInt(this.couponId);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.price);
        dest.writeInt(this.minTargetPrice);
        dest.writeInt(this.status);
        dest.writeString(this.rule);
    }

    /**
     * The empty constructor leaves numbers at 0 and strings null until they are assigned.
     */
    public CouponBrief() {

    }

    protected CouponBrief(Parcel in) {
        this.groupId = in.readInt();
        this.couponId = in.readInt();
        this.title = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.price = in.readInt();
        this.minTargetPrice = in.readInt();
        this.status = in.readInt();
        this.rule = in.readString();
    }

    /**
     * Android calls this when unparceling a coupon, for example from an Intent extra, and newArray
     * when a typed array is needed.
     */
    public static final Creator<CouponBrief> CREATOR = new Creator<CouponBrief>() {
        @Override
        public CouponBrief createFromParcel(Parcel source) {
            return new CouponBrief(source);
        }

        @Override
        public CouponBrief[] newArray(int size) {
            return new CouponBrief[size];
        }
    };
}
