/*
 * Holds a user's profile summary (identity, city, avatar, cover, counters, order and coupon flags,
 * answerable categories) and moves it across Android Parcels or duplicates it with copy.
 * writeToParcel and the Parcel constructor walk all 25 fields in one fixed order. UserDetail
 * appends its own fields after these, so reordering anything here shifts every subclass read.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * [模型] 用户简要信息
 */
public class UserBrief implements Parcelable {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 用户名
     */
    public String displayName;

    /**
     * 城市id
     */
    public int cityId;

    /**
     * 城市名
     */
    public String cityName;
    
    /**
     * 区名
     */
    public String region;

    /**
     * 用户头衔
     */
    public String title;

    /**
     * 用户是否自定义过头像
     */
    public boolean avatarChanged;

    /**
     * 用户当前使用的头像地址
     */
    public String avatar;

    /**
     * 用户当前使用的头像ID
     */
    public String avatarId;

    /**
     * 成交的问题数目
     */
    public int dealNum;

    /**
     * 关注该用户的用户数目
     */
    public int favorNum;

    /**
     * 用户内容评分
     */
    public String score;

    /**
     * 该用户累计回答数目
     */
    public int commentNum;

    /**
     * 用户的角色信息
     */
    public int role;

    /**
     * 职业信息
     */
    public String profession;

    /**
     * 封面地址
     */
    public String cover;

    /**
     * 封面的id
     */
    public String coverId;

    /**
     * 用户类型
     */
    public int userType;

    /**
     * 用户是否可以被下限时免费单
     */
    public boolean limitFreeAble;

    /**
     * 用户是否可以被下单
     */
    public boolean orderAble;

    /**
     * 用户的手机号码
     */
    public String phone;

    /**
     * 主动发券数限制
     */
    public int couponLimit;

    /**
     * 用户是否同意直播协议
     */
    public boolean liveProtocolAgreed;

    /**
     * 邀请帮答个数
     */
    public int helpNum;

    /**
     * 用户所能回答的问题分类 {@link CategoryInfo}
     */
    public List<CategoryInfo> categoryList;

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor must read the same types in
        // the same sequence, or every later field decodes as garbage.
        dest.writeString(this.userId);
        dest.writeString(this.displayName);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.region);
        dest.writeString(this.title);
        // Booleans go out as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.avatarChanged ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarId);
        dest.writeInt(this.dealNum);
        dest.writeInt(this.favorNum);
        dest.writeString(this.score);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.role);
        dest.writeString(this.profession);
        dest.writeString(this.cover);
        dest.writeString(this.coverId);
        dest.writeInt(this.userType);
        dest.writeByte(this.limitFreeAble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderAble ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone);
        dest.writeInt(this.couponLimit);
        dest.writeByte(this.liveProtocolAgreed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.helpNum);
        // Written last so that UserDetail's fields start right after it. A null list is stored as
        // -1 and reads back as null.
        dest.writeTypedList(this.categoryList);
    }

    public UserBrief() {
    }

    /**
     * Also run by UserDetail through super(in), which then reads the subclass fields from the
     * position this leaves.
     */
    protected UserBrief(Parcel in) {
        this.userId = in.readString();
        this.displayName = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.region = in.readString();
        this.title = in.readString();
        // Example: avatarChanged true was written as 1, and 1 != 0 gives true again.
        this.avatarChanged = in.readByte() != 0;
        this.avatar = in.readString();
        this.avatarId = in.readString();
        this.dealNum = in.readInt();
        this.favorNum = in.readInt();
        this.score = in.readString();
        this.commentNum = in.readInt();
        this.role = in.readInt();
        this.profession = in.readString();
        this.cover = in.readString();
        this.coverId = in.readString();
        this.userType = in.readInt();
        this.limitFreeAble = in.readByte() != 0;
        this.orderAble = in.readByte() != 0;
        this.phone = in.readString();
        this.couponLimit = in.readInt();
        this.liveProtocolAgreed = in.readByte() != 0;
        this.helpNum = in.readInt();
        // Needs CategoryInfo.CREATOR to rebuild each element; an empty list comes back as an empty
        // list.
        this.categoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
    }

    /**
     * Calling this creator on data written by a UserDetail reads only the UserBrief fields and
     * leaves the subclass fields unread.
     */
    public static final Creator<UserBrief> CREATOR = new Creator<UserBrief>() {
        @Override
        public UserBrief createFromParcel(Parcel source) {
            return new UserBrief(source);
        }

        @Override
        public UserBrief[] newArray(int size) {
            return new UserBrief[size];
        }
    };

    /**
     * Makes a shallow copy. Primitives and String references are copied field by field, but
     * categoryList is the same list object, so changing its contents through one copy changes
     * both. A field added to this class must also be added here and in UserDetail.copy, which
     * repeats these assignments.
     */
    public UserBrief copy() {
        UserBrief copy = new UserBrief();
        copy.userId = userId;
        copy.displayName = displayName;
        copy.cityId = cityId;
        copy.cityName = cityName;
        copy.region = region;
        copy.title = title;
        copy.avatarChanged = avatarChanged;
        copy.avatar = avatar;
        copy.avatarId = avatarId;
        copy.dealNum = dealNum;
        copy.favorNum = favorNum;
        copy.score = score;
        copy.commentNum = commentNum;
        copy.role = role;
        copy.profession = profession;
        copy.cover = cover;
        copy.coverId = coverId;
        copy.userType = userType;
        copy.limitFreeAble = limitFreeAble;
        copy.orderAble = orderAble;
        copy.phone = phone;
        copy.couponLimit = couponLimit;
        copy.liveProtocolAgreed = liveProtocolAgreed;
        copy.helpNum = helpNum;
        copy.categoryList = categoryList;
        return copy;
    }
}
