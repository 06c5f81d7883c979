package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 板块下的一个分类
 */
public class CategoryInfo implements Parcelable {
    /**
     * 分类id，"0" 表示全部
     */
    public String categoryId;

    /**
     * 分类名
     */
    public String categoryName;

    public CategoryInfo() {
    }

    protected CategoryInfo(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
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
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
