/*
 * Describes a topic offered for sale across Android Parcels: its id, its text, a per-resource
 * ContentItem list, deal count, type, status, price and whether it can be ordered. The Parcel
 * constructor reads the eight fields back in the same sequence writeToParcel writes them. A field
 * added to one side must be added to the other at the same position, or every later field decodes
 * wrongly.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 话题供给信息
 */
public class TopicServiceInfo implements Parcelable {

    /**
     * 话题id
     */
    public String topicId;

    /**
     * 话题内容
     */
    public String content;

    /**
     * 话题不同资源的内容
     */
    public List<ContentItem> contentList;

    /**
     * 话题成交订单数
     */
    public int dealNum;

    /**
     * 话题类型
     */
    public int topicType;

    /**
     * 话题目前的状态
     */
    public int status;

    /**
     * 话题价格
     */
    public int price;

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
        dest.writeString(topicId);
        dest.writeString(content);
        // writeTypedList stores the size, or -1 for a null list, then each element.
        // createTypedArrayList below restores null as null and an empty list as an empty list.
        dest.writeTypedList(contentList);
        dest.writeInt(dealNum);
        dest.writeInt(topicType);
        dest.writeInt(status);
        dest.writeInt(price);
        dest.writeByte(orderAble ? (byte) 1 : (byte) 0);
    }

    public TopicServiceInfo() {
    }

    protected TopicServiceInfo(Parcel in) {
        topicId = in.readString();
        content = in.readString();
        contentList = in.createTypedArrayList(ContentItem.CREATOR);
        dealNum = in.readInt();
        topicType = in.readInt();
        status = in.readInt();
        price = in.readInt();
        orderAble = in.readByte() != 0;
    }

    public static final Creator<TopicServiceInfo> CREATOR = new Creator<TopicServiceInfo>() {
        @Override
        public TopicServiceInfo createFromParcel(Parcel source) {
            return new TopicServiceInfo(source);
        }

        @Override
        public TopicServiceInfo[] newArray(int size) {
            return new TopicServiceInfo[size];
        }
    };
}
