/*
 * Represents a message entry and carries it across components as a Parcelable: status, text,
 * topic, ids, timestamp, avatar, link, type, role and count. writeToParcel and the Parcel
 * constructor list the eleven fields in one shared order, with time as the only long.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgItem implements Parcelable {

    public int status;
    public String content;
    public String topic;
    public String msgId;
    public String orderId;
    public long time;
    public String avatar;
    public String link;
    public int msgType;
    public int role;
    public int msgCnt;

    public MsgItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeString(topic);
        dest.writeString(msgId);
        dest.writeString(orderId);
        // time uses writeLong, eight bytes; reading it with readInt would shift every later field.
        dest.writeLong(time);
        dest.writeString(avatar);
        dest.writeString(link);
        dest.writeInt(msgType);
        dest.writeInt(role);
        dest.writeInt(msgCnt);
    }

    /**
     * Mirrors writeToParcel field by field; adding a field means inserting it at the same position
     * in both methods.
     */
    protected MsgItem(Parcel in) {
        status = in.readInt();
        content = in.readString();
        topic = in.readString();
        msgId = in.readString();
        orderId = in.readString();
        time = in.readLong();
        avatar = in.readString();
        link = in.readString();
        msgType = in.readInt();
        role = in.readInt();
        msgCnt = in.readInt();
    }

    public static final Parcelable.Creator<MsgItem> CREATOR = new Parcelable.Creator<MsgItem>() {
        @Override
        public MsgItem createFromParcel(Parcel source) {
            return new MsgItem(source);
        }

        @Override
        public MsgItem[] newArray(int size) {
            return new MsgItem[size];
        }
    };
}
