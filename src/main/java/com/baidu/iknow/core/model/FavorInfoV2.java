/*
 * One favorites-list entry: a target id, a type code, and, according to the field comments, either
 * an expert brief or a topic list depending on that code. It parcels as a long, an int, a nested
 * UserBrief, then a typed NewTopicBrief list. The protected constructor reads these in that order,
 * and CREATOR rebuilds entries and arrays from it.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收藏列表的收藏内容
 *
 */
public class FavorInfoV2 implements Parcelable {
    /**
     * 每条收藏信息对应的话题,专家或者问题ID
     * 100015,
     */
    public long targetId;
    /**
     * 0。话题
     * 1。用户
     * 2。问题
     */
    public int targetType;
    /**
     * 专家信息，当targetType=1时才有值
     */
    public UserBrief expertInfo;
    /**
     * 话题信息，当targetType=0时才有值
     */
    public List<NewTopicBrief> topicList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.targetId);
        dest.writeInt(this.targetType);
        // Entries that are not of the expert type may leave expertInfo null. writeParcelable then
        // writes a null marker, so readParcelable restores null rather than an empty object.
        dest.writeParcelable(this.expertInfo, flags);
        dest.writeTypedList(this.topicList);
    }

    public FavorInfoV2() {
    }

    protected FavorInfoV2(Parcel in) {
        this.targetId = in.readLong();
        this.targetType = in.readInt();
        this.expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.topicList = in.createTypedArrayList(NewTopicBrief.CREATOR);
    }

    public static final Parcelable.Creator<FavorInfoV2> CREATOR = new Parcelable.Creator<FavorInfoV2>() {
        @Override
        public FavorInfoV2 createFromParcel(Parcel source) {
            return new FavorInfoV2(source);
        }

        @Override
        public FavorInfoV2[] newArray(int size) {
            return new FavorInfoV2[size];
        }
    };
}
