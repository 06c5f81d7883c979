package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 图文内容的一段：文字或图片
 */
public class ContentItem implements Parcelable {
    /**
     * 内容类型：1 文字，2 图片，3 语音
     */
    public int cType;

    /**
     * 文字内容，或图片的 pid/地址
     */
    public String value;

    /**
     * 图片宽
     */
    public int width;

    /**
     * 图片高
     */
    public int height;

    public ContentItem() {
    }

    protected ContentItem(Parcel in) {
        cType = in.readInt();
        value = in.readString();
        width = in.readInt();
        height = in.readInt();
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
        dest.writeInt(cType);
        dest.writeString(value);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel source) {
            return new ContentItem(source);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
