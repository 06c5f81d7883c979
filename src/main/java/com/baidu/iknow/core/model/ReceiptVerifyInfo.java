/*
 * Carries a receipt id, an integer errorno and a message string. It copies them to and from a
 * Parcel in the fixed order string, int, string.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptVerifyInfo implements Parcelable {
    public String receiptId;
    public int errorno;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three values in the same order, and swapping any two
        // would misalign the reads. Null strings come back as null.
        dest.writeString(this.receiptId);
        dest.writeInt(this.errorno);
        dest.writeString(this.msg);
    }

    public ReceiptVerifyInfo() {
    }

    protected ReceiptVerifyInfo(Parcel in) {
        this.receiptId = in.readString();
        this.errorno = in.readInt();
        this.msg = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances and allocate arrays of them.
     */
    public static final Parcelable.Creator<ReceiptVerifyInfo> CREATOR = new Parcelable.Creator<ReceiptVerifyInfo>() {
        @Override
        public ReceiptVerifyInfo createFromParcel(Parcel source) {
            return new ReceiptVerifyInfo(source);
        }

        @Override
        public ReceiptVerifyInfo[] newArray(int size) {
            return new ReceiptVerifyInfo[size];
        }
    };
}
