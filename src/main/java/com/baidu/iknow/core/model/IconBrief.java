/*
 * Stores an icon's name and icon string and makes them Parcelable. It writes iconName then icon,
 * and CREATOR reads them back in that order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IconBrief implements Parcelable {
    public String iconName;
    public String icon;

    public IconBrief() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconName);
        dest.writeString(icon);
    }

    /**
     * Reads iconName before icon; any change to the write order must be mirrored here or the two
     * values swap.
     */
    protected IconBrief(Parcel in) {
        iconName = in.readString();
        icon = in.readString();
    }

    public static final Parcelable.Creator<IconBrief> CREATOR = new Parcelable.Creator<IconBrief>() {
        @Override
        public IconBrief createFromParcel(Parcel source) {
            return new IconBrief(source);
        }

        @Override
        public IconBrief[] newArray(int size) {
            return new IconBrief[size];
        }
    };
}
