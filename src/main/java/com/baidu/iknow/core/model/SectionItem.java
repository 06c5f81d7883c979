package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * [模型] 板块及其分类
 */
public class SectionItem implements Parcelable {
    /**
     * 板块id，"0" 表示全部
     */
    public String sectionId;

    /**
     * 板块名
     */
    public String name;

    /**
     * 板块图标地址
     */
    public String img;

    /**
     * 板块下的分类
     */
    public List<CategoryInfo> categoryList;

    public SectionItem() {
    }

    protected SectionItem(Parcel in) {
        sectionId = in.readString();
        name = in.readString();
        img = in.readString();
        categoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionId);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeTypedList(categoryList);
    }

    public static final Creator<SectionItem> CREATOR = new Creator<SectionItem>() {
        @Override
        public SectionItem createFromParcel(Parcel source) {
            return new SectionItem(source);
        }

        @Override
        public SectionItem[] newArray(int size) {
            return new SectionItem[size];
        }
    };
}
