package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 约见的一个备选时间地点
 */
public class OptionItem implements Parcelable {
    /**
     * 备选项的 key，支付时回传
     */
    public String optionKey;

    /**
     * 约见时间（毫秒），0 表示未选
     */
    public long dateTime;

    /**
     * 地点名称
     */
    public String location;

    /**
     * 详细地址
     */
    public String address;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 纬度
     */
    public double latitude;

    public OptionItem() {
    }

    protected OptionItem(Parcel in) {
        optionKey = in.readString();
        dateTime = in.readLong();
        location = in.readString();
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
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
        dest.writeString(optionKey);
        dest.writeLong(dateTime);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel source) {
            return new OptionItem(source);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };
}
