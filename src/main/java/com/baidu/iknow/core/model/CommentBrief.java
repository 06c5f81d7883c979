/*
 * Parcelable comment with a reply, two int ratings, a creation time, tags and images. The scalars
 * are written first and the two typed lists last, and the constructor reads them back in that same
 * order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentBrief implements Parcelable {

    public String comment;

    public String reply;

    public int technical;

    public int satisfactory;

    public long createTime;

    public List<TagItem> tagList;

    public List<BDImage> pidList;

    public CommentBrief() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment);
        dest.writeString(this.reply);
        dest.writeInt(this.technical);
        dest.writeInt(this.satisfactory);
        dest.writeLong(this.createTime);
        // Each element goes through its own writeToParcel, so TagItem and BDImage must be
        // Parcelable; a null list stays null after reading.
        dest.writeTypedList(this.tagList);
        dest.writeTypedList(this.pidList);
    }

    protected CommentBrief(Parcel in) {
        this.comment = in.readString();
        this.reply = in.readString();
        this.technical = in.readInt();
        this.satisfactory = in.readInt();
        this.createTime = in.readLong();
        // Each list is rebuilt with its element CREATOR; tagList must be read before pidList, as
        // written.
        this.tagList = in.createTypedArrayList(TagItem.CREATOR);
        this.pidList = in.createTypedArrayList(BDImage.CREATOR);
    }

    public static final Creator<CommentBrief> CREATOR = new Creator<CommentBrief>() {
        @Override
        public CommentBrief createFromParcel(Parcel source) {
            return new CommentBrief(source);
        }

        @Override
        public CommentBrief[] newArray(int size) {
            return new CommentBrief[size];
        }
    };
}
