/*
 * Holds a topic's text fields, counters, price values, icon list and two TopicServiceInfo entries,
 * and flattens all twelve into a Parcel. writeToParcel and the protected Parcel constructor must
 * walk the fields in the same order. TopicDetail builds on this layout by appending its own fields
 * right after these.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicBrief implements Parcelable {
    public String topicId;
    public String title;
    public String content;
    public String duration;
    public int dealNum;
    public int status;
    public List<IconBrief> iconList;
    public int price;
    public int onSaleStatus;
    public int onSalePrice;
    public TopicServiceInfo interviewService;
    public TopicServiceInfo onlineService;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is four strings, then dealNum and status, then the icon list, then
        // price, onSaleStatus and onSalePrice, then the two service objects. The Parcel
        // constructor reads in exactly this order.
        dest.writeString(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.duration);
        dest.writeInt(this.dealNum);
        dest.writeInt(this.status);
        // iconList is a typed list, so no element class names are stored and the reader needs
        // IconBrief.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.iconList);
        dest.writeInt(this.price);
        dest.writeInt(this.onSaleStatus);
        dest.writeInt(this.onSalePrice);
        dest.writeParcelable(this.interviewService, flags);
        dest.writeParcelable(this.onlineService, flags);
    }

    public TopicBrief() {
    }

    protected TopicBrief(Parcel in) {
        this.topicId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.duration = in.readString();
        this.dealNum = in.readInt();
        this.status = in.readInt();
        this.iconList = in.createTypedArrayList(IconBrief.CREATOR);
        this.price = in.readInt();
        this.onSaleStatus = in.readInt();
        this.onSalePrice = in.readInt();
        // Both service fields resolve through TopicServiceInfo's loader, and a null service is
        // restored as null.
        this.interviewService = in.readParcelable(TopicServiceInfo.class.getClassLoader());
        this.onlineService = in.readParcelable(TopicServiceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicBrief> CREATOR = new Parcelable.Creator<TopicBrief>() {
        @Override
        public TopicBrief createFromParcel(Parcel source) {
            return new TopicBrief(source);
        }

        @Override
        public TopicBrief[] newArray(int size) {
            return new TopicBrief[size];
        }
    };
}
