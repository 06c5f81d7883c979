/*
 * Holds a section id and name plus a list of CategoryInfo. It round-trips all three through a
 * Parcel, storing the list as a typed list.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SectionCategoryInfo implements Parcelable {
    public String sectionId;
    public String name;
    public List<CategoryInfo> categoryList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sectionId);
        dest.writeString(this.name);
        // writeTypedList stores the element count and then each element's contents without class
        // names, so the reader must know the element type. A null list is written as -1 and read
        // back as null.
        dest.writeTypedList(this.categoryList);
    }

    public SectionCategoryInfo() {
    }

    protected SectionCategoryInfo(Parcel in) {
        this.sectionId = in.readString();
        this.name = in.readString();
        // Passes CategoryInfo.CREATOR directly because a typed list carries no class names. Each
        // read builds a new ArrayList.
        this.categoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<SectionCategoryInfo> CREATOR = new Parcelable.Creator<SectionCategoryInfo>() {
        @Override
        public SectionCategoryInfo createFromParcel(Parcel source) {
            return new SectionCategoryInfo(source);
        }

        @Override
        public SectionCategoryInfo[] newArray(int size) {
            return new SectionCategoryInfo[size];
        }
    };
}
