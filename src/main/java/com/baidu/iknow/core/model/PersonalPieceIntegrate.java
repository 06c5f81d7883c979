/*
 * Holds an article's id, text fields, status, author, creation time, view count and refuse reason,
 * and parcels them in one fixed order. The Parcel constructor reads that same order back, and
 * CREATOR calls it to rebuild instances.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalPieceIntegrate implements Parcelable {
    public String articleId;

    public String title;

    public int status;

    public String tarUrl;

    public String cover;

    public String content;

    public UserBrief authorInfo;

    public long createTime;

    public int viewCount;

    public String refuseReason;

    public PersonalPieceIntegrate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleId);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeString(this.tarUrl);
        dest.writeString(this.cover);
        dest.writeString(this.content);
        // authorInfo is written with its class name in the middle of the stream. A null author is
        // stored as a null name and read back as null without shifting later fields.
        dest.writeParcelable(this.authorInfo, flags);
        dest.writeLong(this.createTime);
        dest.writeInt(this.viewCount);
        dest.writeString(this.refuseReason);
    }

    protected PersonalPieceIntegrate(Parcel in) {
        this.articleId = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.tarUrl = in.readString();
        this.cover = in.readString();
        this.content = in.readString();
        // UserBrief's class loader resolves the class name stored for the nested author.
        this.authorInfo = in.readParcelable(UserBrief.class.getClassLoader());
        // createTime is the only long in the stream, so it must use readLong to match writeLong.
        this.createTime = in.readLong();
        this.viewCount = in.readInt();
        this.refuseReason = in.readString();
    }

    public static final Creator<PersonalPieceIntegrate> CREATOR = new Creator<PersonalPieceIntegrate>() {
        @Override
        public PersonalPieceIntegrate createFromParcel(Parcel source) {
            return new PersonalPieceIntegrate(source);
        }

        @Override
        public PersonalPieceIntegrate[] newArray(int size) {
            return new PersonalPieceIntegrate[size];
        }
    };
}
