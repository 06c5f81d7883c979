/*
 * Carries a topic's title, its id and whether it can be ordered across Android Parcels, with the
 * constructor reading the fields in exactly the order writeToParcel writes them.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 简版话题一口价信息
 */
public class TopicOrderSimpleInfo implements Parcelable {

    /**
     * 选题标题
     */
    public String title;

    /**
     * 选题id
     */
    public String topicId;

    /**
     * 话题是否可以被下单
     */
    public boolean orderAble;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(topicId);
        // The flag is stored as byte 1 for true or 0 for false.
        dest.writeByte(orderAble ? (byte) 1 : (byte) 0);
    }

    public TopicOrderSimpleInfo() {
    }

    protected TopicOrderSimpleInfo(Parcel in) {
        title = in.readString();
        topicId = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true.
        orderAble = in.readByte() != 0;
    }

    public static final Creator<TopicOrderSimpleInfo> CREATOR = new Creator<TopicOrderSimpleInfo>() {
        @Override
        public TopicOrderSimpleInfo createFromParcel(Parcel source) {
            return new TopicOrderSimpleInfo(source);
        }

        @Override
        public TopicOrderSimpleInfo[] newArray(int size) {
            return new TopicOrderSimpleInfo[size];
        }
    };
}
