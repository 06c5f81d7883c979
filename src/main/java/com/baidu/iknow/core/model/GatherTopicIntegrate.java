/*
 * Pairs a gathering-page topic summary with the UserBrief of its creator, parcelable for passing
 * between Android components. writeToParcel writes the topic and then the user as nested
 * Parcelables. The protected constructor reads them back in the same order, each with its own
 * class loader, and CREATOR wraps that constructor for single items and arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 集合页话题
 *
 */
public class GatherTopicIntegrate implements Parcelable {
    public GatherTopicBrief topicInfo;
    /**
     * 话题创建者
     */
    public UserBrief userInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
    }

    public GatherTopicIntegrate() {
    }

    protected GatherTopicIntegrate(Parcel in) {
        this.topicInfo = in.readParcelable(GatherTopicBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
    }

    public static final Parcelable.Creator<GatherTopicIntegrate> CREATOR = new Parcelable.Creator<GatherTopicIntegrate>() {
        @Override
        public GatherTopicIntegrate createFromParcel(Parcel source) {
            return new GatherTopicIntegrate(source);
        }

        @Override
        public GatherTopicIntegrate[] newArray(int size) {
            return new GatherTopicIntegrate[size];
        }
    };
}
