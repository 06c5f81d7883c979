/*
 * Holds one video's metadata (author, identifiers, text, category lists, counters, dimensions and
 * share data) and flattens it into an Android Parcel and back. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with matching types, because a
 * Parcel carries no field names. CREATOR is how the framework rebuilds instances through that
 * constructor.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoIntegrate implements Parcelable {
    public UserBrief authorInfo;
    public String videoId;
    public String title;
    public String cover;
    public List<CategoryNameItem> categoryNames;
    public List<CategoryInfo> categoryList;
    public String brief;
    public String link;
    public int status;
    public long duration;
    public int viewCount;
    public int videoType;
    public int height;
    public int width;
    public ShareInfo shareInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested Parcelables are written with their class name, so the reader only needs a class
        // loader to restore them. A null author or share info is written as null and read back as
        // null.
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // Typed lists write only the elements' data, so reading them back needs each element
        // type's CREATOR rather than a class loader.
        dest.writeTypedList(this.categoryNames);
        dest.writeTypedList(this.categoryList);
        dest.writeString(this.brief);
        dest.writeString(this.link);
        dest.writeInt(this.status);
        dest.writeLong(this.duration);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.videoType);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeParcelable(this.shareInfo, flags);
    }

    public VideoIntegrate() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Adding a field means inserting a matching write
     * and read at the same position in both.
     */
    protected VideoIntegrate(Parcel in) {
        this.authorInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.videoId = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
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
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoIntegrate> CREATOR = new Parcelable.Creator<VideoIntegrate>() {
        @Override
        public VideoIntegrate createFromParcel(Parcel source) {
            return new VideoIntegrate(source);
        }

        @Override
        public VideoIntegrate[] newArray(int size) {
            return new VideoIntegrate[size];
        }
    };
}
