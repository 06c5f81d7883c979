/*
 * Describes a video and carries it across Android Parcels: its id, title, cover, category names
 * and categories, brief, link, status, duration, view count, type, size and message. The Parcel
 * constructor reads the 15 fields in the same order and with the same types that writeToParcel
 * writes them.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * [模型] 视频简要信息
 */
public class VideoBrief implements Parcelable {

    /**
     * 视频id
     */
    public String videoId;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 封面地址
     */
    public String cover;

    /**
     * 封面Id
     */
    public String coverId;

    /**
     * 类目名称列表
     */
    public List<CategoryNameItem> categoryNames;

    /**
     * 类目列表
     */
    public List<CategoryInfo> categoryList;

    /**
     * 简介
     */
    public String brief;

    /**
     * 链接
     */
    public String link;

    /**
     * 状态
     */
    public int status;

    /**
     * 视频时长
     */
    public long duration;

    /**
     * 播放次数
     */
    public int viewCount;

    /**
     * 视频类型
     */
    public int videoType;

    /**
     * 视频高度
     */
    public int height;

    /**
     * 视频宽度
     */
    public int width;

    /**
     * 消息
     */
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.coverId);
        // Two typed lists back to back, each stored as a size (or -1 for null) followed by its
        // elements, so their order must match the reads below.
        dest.writeTypedList(this.categoryNames);
        dest.writeTypedList(this.categoryList);
        dest.writeString(this.brief);
        dest.writeString(this.link);
        dest.writeInt(this.status);
        // duration is a long written with writeLong; reading it as an int would shift every later
        // field.
        dest.writeLong(this.duration);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.videoType);
        // height is written before width and the constructor reads them in that order; swapping
        // only one side would silently exchange the two.
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.msg);
    }

    public VideoBrief() {
    }

    protected VideoBrief(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.coverId = in.readString();
        // Each list is rebuilt with its element type's CREATOR; a null list reads back as null.
        this.categoryNames = in.createTypedArrayList(CategoryNameItem.CREATOR);
        this.categoryList = in.createTypedArrayList(CategoryInfo.CREATOR);
        this.brief = in.readString();
        this.link = in.readString();
        this.status = in.readInt();
        this.duration = in.readLong();
        this.viewCount = in.readInt();
        this.videoType = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<VideoBrief> CREATOR = new Creator<VideoBrief>() {
        @Override
        public VideoBrief createFromParcel(Parcel source) {
            return new VideoBrief(source);
        }

        @Override
        public VideoBrief[] newArray(int size) {
            return new VideoBrief[size];
        }
    };
}
