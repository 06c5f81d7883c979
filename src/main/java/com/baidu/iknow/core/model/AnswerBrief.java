/*
 * Parcelable summary of an answer: three ids, two times, view count, countdown and star score.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and types,
 * since a Parcel stores no field names. AnswerDetail extends this class and writes its own fields
 * after these.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerBrief implements Parcelable {

    public String answerId;
    public String expertId;
    public String userId;
    public long createTime;
    public int viewCount;
    public int countDown;
    public long timestamp;
    public int starScores;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerId);
        dest.writeString(expertId);
        dest.writeString(userId);
        dest.writeLong(createTime);
        dest.writeInt(viewCount);
        dest.writeInt(countDown);
        dest.writeLong(timestamp);
        dest.writeInt(starScores);
    }

    public AnswerBrief() {
    }

    /**
     * Protected so AnswerDetail can call it first and then read its own fields after these eight.
     */
    protected AnswerBrief(Parcel in) {
        this.answerId = in.readString();
        this.expertId = in.readString();
        this.userId = in.readString();
        this.createTime = in.readLong();
        this.viewCount = in.readInt();
        this.countDown = in.readInt();
        this.timestamp = in.readLong();
        this.starScores = in.readInt();
    }

    /**
     * Rebuilds instances of exactly this class; AnswerDetail declares its own CREATOR for its
     * type.
     */
    public static final Creator<AnswerBrief> CREATOR = new Creator<AnswerBrief>() {
        @Override
        public AnswerBrief createFromParcel(Parcel source) {
            return new AnswerBrief(source);
        }

        @Override
        public AnswerBrief[] newArray(int size) {
            return new AnswerBrief[size];
        }
    };
}
