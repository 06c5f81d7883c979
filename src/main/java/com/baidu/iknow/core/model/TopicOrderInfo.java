/*
 * Holds a seller's custom fixed-price group (a title, a group id, and separate online and offline
 * OrderInfo prices) and carries it across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 话题一口价信息
 */
public class TopicOrderInfo implements Parcelable {

    /**
     * 卖家自定义一口价的标题
     */
    public String title;

    /**
     * 卖家自定义一口价的组id
     */
    public int groupId;

    /**
     * 卖家设置的在线一口价
     */
    public OrderInfo online;

    /**
     * 卖家设置的线下一口价
     */
    public OrderInfo offline;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(groupId);
        // Each OrderInfo is written with its class name, so a null price survives the trip and
        // reads back as null.
        dest.writeParcelable(online, flags);
        dest.writeParcelable(offline, flags);
    }

    public TopicOrderInfo() {
    }

    protected TopicOrderInfo(Parcel in) {
        title = in.readString();
        groupId = in.readInt();
        online = in.readParcelable(OrderInfo.class.getClassLoader());
        offline = in.readParcelable(OrderInfo.class.getClassLoader());
    }

    public static final Creator<TopicOrderInfo> CREATOR = new Creator<TopicOrderInfo>() {
        @Override
        public TopicOrderInfo createFromParcel(Parcel source) {
            return new TopicOrderInfo(source);
        }

        @Override
        public TopicOrderInfo[] newArray(int size) {
            return new TopicOrderInfo[size];
        }
    };
}
