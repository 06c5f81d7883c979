/*
 * Holds a section id and name as strings and copies both to and from a Parcel in that order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionInfo implements Parcelable {
    public String sectionId;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads sectionId and then name in this order. Null strings
        // round-trip as null.
        dest.writeString(this.sectionId);
        dest.writeString(this.name);
    }

    public SectionInfo() {
    }

    protected SectionInfo(Parcel in) {
        this.sectionId = in.readString();
        this.name = in.readString();
    }

    /**
     * Android finds this CREATOR by field name. newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<SectionInfo> CREATOR = new Parcelable.Creator<SectionInfo>() {
        @Override
        public SectionInfo createFromParcel(Parcel source) {
            return new SectionInfo(source);
        }

        @Override
        public SectionInfo[] newArray(int size) {
            return new SectionInfo[size];
        }
    };
}
