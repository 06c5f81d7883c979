/*
 * Parcelable category name and id pair, both strings, written as name then id.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryNameItem implements Parcelable {
    /** category名称 */
    public String cName;
    /** category Id */
    public String cId;

    public CategoryNameItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cName);
        dest.writeString(this.cId);
    }

    /**
     * Reads name then id; since both are strings, swapping the order in one method would silently
     * exchange the values instead of failing.
     */
    protected CategoryNameItem(Parcel in) {
        this.cName = in.readString();
        this.cId = in.readString();
    }

    public static final Parcelable.Creator<CategoryNameItem> CREATOR = new Parcelable.Creator<CategoryNameItem>() {
        @Override
        public CategoryNameItem createFromParcel(Parcel source) {
            return new CategoryNameItem(source);
        }

        @Override
        public CategoryNameItem[] newArray(int size) {
            return new CategoryNameItem[size];
        }
    };
}
