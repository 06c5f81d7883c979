/*
 * Pairs an integer reasonId with a reason string and round-trips both through a Parcel, int first
 * and then string.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RefuseReason implements Parcelable {
    public int reasonId;
    public String reason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads reasonId and then reason in this same order. A null reason
        // is restored as null.
        dest.writeInt(this.reasonId);
        dest.writeString(this.reason);
    }

    public RefuseReason() {
    }

    protected RefuseReason(Parcel in) {
        this.reasonId = in.readInt();
        this.reason = in.readString();
    }

    /**
     * Static factory Android uses to unmarshal instances and allocate arrays.
     */
    public static final Parcelable.Creator<RefuseReason> CREATOR = new Parcelable.Creator<RefuseReason>() {
        @Override
        public RefuseReason createFromParcel(Parcel source) {
            return new RefuseReason(source);
        }

        @Override
        public RefuseReason[] newArray(int size) {
            return new RefuseReason[size];
        }
    };
}
