/*
 * Bundles an OrderBrief, a UserBrief, a TopicBrief and an int msgType, and parcels them as three
 * nested Parcelables followed by the int.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListItem implements Parcelable {
    public OrderBrief orderInfo;

    public UserBrief userInfo;

    public TopicBrief topicInfo;

    public int msgType;

    public OrderListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name. A null entry comes back as null, and
        // an OrderDetail stored in orderInfo comes back as an OrderDetail.
        dest.writeParcelable(this.orderInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeInt(this.msgType);
    }

    /**
     * Reads the three objects and then msgType in write order; msgType must stay last on both
     * sides.
     */
    protected OrderListItem(Parcel in) {
        this.orderInfo = in.readParcelable(OrderBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.topicInfo = in.readParcelable(TopicBrief.class.getClassLoader());
        this.msgType = in.readInt();
    }

    public static final Creator<OrderListItem> CREATOR = new Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel source) {
            return new OrderListItem(source);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };
}
