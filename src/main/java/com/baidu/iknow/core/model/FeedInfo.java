/*
 * One feed entry: an int type code plus five nested payloads for a question, a topic, an article,
 * a video and a live room. writeToParcel writes the type first and then each payload as a nested
 * Parcelable. The protected constructor reads them back in the same order, each with its own
 * class's loader, and CREATOR rebuilds entries and arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态的内容
 * 
 */
public class FeedInfo implements Parcelable {

    public int feedType;
    public QuestionInfoBrief question;

    public NewTopicIntegrate topic;
    public PersonalPieceIntegrate article;
    public VideoIntegrate video;
    public LiveRoomDetail live;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feedType);
        // Any payload may be null. writeParcelable stores a null marker, so unused slots come back
        // as null, and a new slot must take the same position in both writeToParcel and the
        // constructor.
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelable(this.article, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.live, flags);
    }

    public FeedInfo() {
    }

    protected FeedInfo(Parcel in) {
        this.feedType = in.readInt();
        this.question = in.readParcelable(QuestionInfoBrief.class.getClassLoader());
        this.topic = in.readParcelable(NewTopicIntegrate.class.getClassLoader());
        this.article = in.readParcelable(PersonalPieceIntegrate.class.getClassLoader());
        this.video = in.readParcelable(VideoIntegrate.class.getClassLoader());
        this.live = in.readParcelable(LiveRoomDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedInfo> CREATOR = new Parcelable.Creator<FeedInfo>() {
        @Override
        public FeedInfo createFromParcel(Parcel source) {
            return new FeedInfo(source);
        }

        @Override
        public FeedInfo[] newArray(int size) {
            return new FeedInfo[size];
        }
    };
}
