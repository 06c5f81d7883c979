/*
 * Parcelable refund reason made of an int id and its text, written and read as int then string.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelInfo implements Parcelable {
    public  int    cancelId;//退款理由id
    public  String cancelReason;//退款理由内容

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cancelId);
        dest.writeString(this.cancelReason);
    }

    public CancelInfo() {
    }

    /**
     * Must read the int before the string to match writeToParcel; a default instance parcels as 0
     * and null.
     */
    protected CancelInfo(Parcel in) {
        this.cancelId = in.readInt();
        this.cancelReason = in.readString();
    }

    public static final Parcelable.Creator<CancelInfo> CREATOR = new Parcelable.Creator<CancelInfo>() {
        @Override
        public CancelInfo createFromParcel(Parcel source) {
            return new CancelInfo(source);
        }

        @Override
        public CancelInfo[] newArray(int size) {
            return new CancelInfo[size];
        }
    };
}
