/*
 * One chat message that serves both as an ORMLite row and as a Parcelable. Every field carries
 * @DatabaseField, so ORMLite maps each one to a column, while writeToParcel and the Parcel
 * constructor copy all twelve fields in one fixed order. A new field needs the annotation and the
 * same position in both parcel methods.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class ChatListItem implements Parcelable {
    @DatabaseField
    public String chatId;
    @DatabaseField
    public String fromUid;
    @DatabaseField
    public String fromAvatar;
    @DatabaseField
    public String toUid;
    @DatabaseField
    public int cType;
    @DatabaseField
    public String content;
    @DatabaseField
    public int width;
    @DatabaseField
    public int height;
    @DatabaseField
    public int audioTime;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public int status;
    @DatabaseField
    public int origin;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is four strings, the cType int, the content string, three ints, the createTime
        // long, then the status and origin ints; the constructor must mirror it exactly.
        dest.writeString(this.chatId);
        dest.writeString(this.fromUid);
        dest.writeString(this.fromAvatar);
        dest.writeString(this.toUid);
        dest.writeInt(this.cType);
        dest.writeString(this.content);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.audioTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.origin);
    }

    /**
     * ORMLite needs this no-arg constructor to create an instance before filling the annotated
     * fields.
     */
    public ChatListItem() {
    }

    protected ChatListItem(Parcel in) {
        this.chatId = in.readString();
        this.fromUid = in.readString();
        this.fromAvatar = in.readString();
        this.toUid = in.readString();
        this.cType = in.readInt();
        this.content = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.audioTime = in.readInt();
        this.createTime = in.readLong();
        this.status = in.readInt();
        this.origin = in.readInt();
    }

    public static final Parcelable.Creator<ChatListItem> CREATOR = new Parcelable.Creator<ChatListItem>() {
        @Override
        public ChatListItem createFromParcel(Parcel source) {
            return new ChatListItem(source);
        }

        @Override
        public ChatListItem[] newArray(int size) {
            return new ChatListItem[size];
        }
    };
}
