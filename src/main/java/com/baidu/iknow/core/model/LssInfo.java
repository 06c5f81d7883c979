/*
 * Holds four stream address strings, playhls, playflv, playrtmp and push, and parcels them in that
 * order, with CREATOR rebuilding the object from a Parcel.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LssInfo implements Parcelable {

    public String playhls;
    public String playflv;
    public String playrtmp;
    public String push;

    public LssInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playhls);
        dest.writeString(playflv);
        dest.writeString(playrtmp);
        dest.writeString(push);
    }

    /**
     * Reads the four strings in write order; reordering either side would hand each field its
     * neighbour's value.
     */
    protected LssInfo(Parcel in) {
        playhls = in.readString();
        playflv = in.readString();
        playrtmp = in.readString();
        push = in.readString();
    }

    public static final Parcelable.Creator<LssInfo> CREATOR = new Parcelable.Creator<LssInfo>() {
        @Override
        public LssInfo createFromParcel(Parcel source) {
            return new LssInfo(source);
        }

        @Override
        public LssInfo[] newArray(int size) {
            return new LssInfo[size];
        }
    };
}
