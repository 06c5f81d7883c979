/*
 * Holds a notice message and the user name attached to it. They are parcelled as two strings in
 * msg, userName order and rebuilt by CREATOR.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveNoticeItem implements Parcelable {

    public String msg;
    public String userName;

    public LiveNoticeItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(userName);
    }

    /**
     * Reads msg first, then userName; either may come back null if it was null when written.
     */
    protected LiveNoticeItem(Parcel in) {
        msg = in.readString();
        userName = in.readString();
    }

    public static final Parcelable.Creator<LiveNoticeItem> CREATOR = new Parcelable.Creator<LiveNoticeItem>() {
        @Override
        public LiveNoticeItem createFromParcel(Parcel source) {
            return new LiveNoticeItem(source);
        }

        @Override
        public LiveNoticeItem[] newArray(int size) {
            return new LiveNoticeItem[size];
        }
    };
}
