/*
 * Parcelable wrapper for a single string, spNo, written and read as one string, so a null value
 * survives the round trip.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiFuBaoPayDetail implements Parcelable{

    public String spNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spNo);
    }

    public BaiFuBaoPayDetail() {
    }

    /**
     * Reads the one value writeToParcel writes; adding a field means changing both methods in the
     * same order.
     */
    protected BaiFuBaoPayDetail(Parcel in) {
        this.spNo = in.readString();
    }

    public static final Parcelable.Creator<BaiFuBaoPayDetail> CREATOR = new Parcelable.Creator<BaiFuBaoPayDetail>() {
        @Override
        public BaiFuBaoPayDetail createFromParcel(Parcel source) {
            return new BaiFuBaoPayDetail(source);
        }

        @Override
        public BaiFuBaoPayDetail[] newArray(int size) {
            return new BaiFuBaoPayDetail[size];
        }
    };
}
