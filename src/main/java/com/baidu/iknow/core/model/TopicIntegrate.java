/*
 * Pairs a TopicBrief with a UserBrief and round-trips both through a Parcel as nested Parcelables,
 * topicInfo first.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicIntegrate implements Parcelable {
    public TopicBrief topicInfo;
    public UserBrief userInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the runtime class name, so a TopicDetail placed in topicInfo is
        // restored through TopicDetail.CREATOR. Null fields come back null.
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
    }

    public TopicIntegrate() {
    }

    protected TopicIntegrate(Parcel in) {
        // Reads follow the write order above, using each field's declared-class loader to resolve
        // the stored class name.
        this.topicInfo = in.readParcelable(TopicBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicIntegrate> CREATOR = new Parcelable.Creator<TopicIntegrate>() {
        @Override
        public TopicIntegrate createFromParcel(Parcel source) {
            return new TopicIntegrate(source);
        }

        @Override
        public TopicIntegrate[] newArray(int size) {
            return new TopicIntegrate[size];
        }
    };
}
