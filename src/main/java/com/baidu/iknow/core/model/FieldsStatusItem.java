/*
 * Submission status of one field, made of an int status, the field's name and a reason string, and
 * can be passed as a Parcelable. writeToParcel writes the int and then the two strings. The
 * protected constructor must read them in that same order, and CREATOR uses it to rebuild single
 * items and arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字段的提交状态
 * 
 */
public class FieldsStatusItem implements Parcelable {

    public int status;
    public String name;
    public String reason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeString(this.reason);
    }

    public FieldsStatusItem() {
    }

    protected FieldsStatusItem(Parcel in) {
        this.status = in.readInt();
        this.name = in.readString();
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<FieldsStatusItem> CREATOR = new Parcelable.Creator<FieldsStatusItem>() {
        @Override
        public FieldsStatusItem createFromParcel(Parcel source) {
            return new FieldsStatusItem(source);
        }

        @Override
        public FieldsStatusItem[] newArray(int size) {
            return new FieldsStatusItem[size];
        }
    };
}
