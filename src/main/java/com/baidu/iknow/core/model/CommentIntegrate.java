/*
 * Parcelable grouping a topic, its user and a comment, each stored as a nested Parcelable.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentIntegrate implements Parcelable {

    public TopicBrief topicInfo;

    public UserBrief userInfo;

    public CommentBrief commentInfo;

    public CommentIntegrate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each value's class name before its data and accepts null, so a
        // missing part is written without error.
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.commentInfo, flags);
    }

    protected CommentIntegrate(Parcel in) {
        // Each read resolves the stored class name through the declared class's loader, keeping
        // the topic, user, comment order used when writing.
        this.topicInfo = in.readParcelable(TopicBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.commentInfo = in.readParcelable(CommentBrief.class.getClassLoader());
    }

    public static final Creator<CommentIntegrate> CREATOR = new Creator<CommentIntegrate>() {
        @Override
        public CommentIntegrate createFromParcel(Parcel source) {
            return new CommentIntegrate(source);
        }

        @Override
        public CommentIntegrate[] newArray(int size) {
            return new CommentIntegrate[size];
        }
    };
}
