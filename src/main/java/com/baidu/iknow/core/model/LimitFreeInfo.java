/*
 * Keeps two integers, status and remainTime, and round-trips them through a Parcel with writeInt
 * and readInt in the same order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LimitFreeInfo implements Parcelable {

    public int status;
    public int remainTime;

    public LimitFreeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(remainTime);
    }

    /**
     * Ints left unset before writing travel as 0, the Java field default, so a default-constructed
     * instance reads back with both values at 0.
     */
    protected LimitFreeInfo(Parcel in) {
        status = in.readInt();
        remainTime = in.readInt();
    }

    public static final Parcelable.Creator<LimitFreeInfo> CREATOR = new Parcelable.Creator<LimitFreeInfo>() {
        @Override
        public LimitFreeInfo createFromParcel(Parcel source) {
            return new LimitFreeInfo(source);
        }

        @Override
        public LimitFreeInfo[] newArray(int size) {
            return new LimitFreeInfo[size];
        }
    };
}
