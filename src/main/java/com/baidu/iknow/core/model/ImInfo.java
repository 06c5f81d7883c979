/*
 * Carries a room id and an HLS URL as a Parcelable; CREATOR rebuilds the object with the protected
 * constructor, which reads both strings back.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImInfo implements Parcelable {

    public String roomId;

    public String hlsUrl;

    public ImInfo() {
    }

    /**
     * Must read roomId then hlsUrl, the order writeToParcel uses below.
     */
    protected ImInfo(Parcel in) {
        roomId = in.readString();
        hlsUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(hlsUrl);
    }

    public static final Creator<ImInfo> CREATOR = new Creator<ImInfo>() {
        @Override
        public ImInfo createFromParcel(Parcel in) {
            return new ImInfo(in);
        }

        @Override
        public ImInfo[] newArray(int size) {
            return new ImInfo[size];
        }
    };
}
