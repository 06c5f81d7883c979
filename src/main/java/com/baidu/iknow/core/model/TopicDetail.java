/*
 * Extends TopicBrief with creation and update times plus section and category ids. It writes these
 * four values to a Parcel right after the fields TopicBrief writes.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicDetail extends TopicBrief implements Parcelable {
    public long createTime;
    public long updateTime;
    public int sectionId;
    public int categoryId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super must run first so that these four values follow the TopicBrief layout, matching
        // the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.categoryId);
    }

    public TopicDetail() {
    }

    protected TopicDetail(Parcel in) {
        // Consumes all TopicBrief fields before reading createTime, updateTime, sectionId and
        // categoryId.
        super(in);
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.sectionId = in.readInt();
        this.categoryId = in.readInt();
    }

    /**
     * Declaring CREATOR here makes unmarshalling build a TopicDetail, whose constructor also reads
     * the four extra values.
     */
    public static final Parcelable.Creator<TopicDetail> CREATOR = new Parcelable.Creator<TopicDetail>() {
        @Override
        public TopicDetail createFromParcel(Parcel source) {
            return new TopicDetail(source);
        }

        @Override
        public TopicDetail[] newArray(int size) {
            return new TopicDetail[size];
        }
    };
}
