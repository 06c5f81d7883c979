package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 评价标签
 */
public class TagItem implements Parcelable {
    /**
     * 标签id
     */
    public String tagId;

    /**
     * 标签文字
     */
    public String tagName;

    public TagItem() {
    }

    protected TagItem(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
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
        dest.writeString(tagId);
        dest.writeString(tagName);
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel source) {
            return new TagItem(source);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };
}
