/*
 * Groups a NewTopicBrief with two UserBrief values and parcels each one as a nested Parcelable, in
 * field order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewTopicIntegrate implements Parcelable {
    public NewTopicBrief topicInfo;

    public UserBrief userInfo;

    public UserBrief expertInfo;

    public NewTopicIntegrate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its fields. A null value is
        // therefore restored as null, and a subclass such as NewTopicDetail is restored as that
        // subclass.
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.expertInfo, flags);
    }

    protected NewTopicIntegrate(Parcel in) {
        // The class loader given here resolves the class name stored in the Parcel. Reads follow
        // the write order: topicInfo, userInfo, expertInfo.
        this.topicInfo = in.readParcelable(NewTopicBrief.class.getClassLoader());
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
    }

    public static final Creator<NewTopicIntegrate> CREATOR = new Creator<NewTopicIntegrate>() {
        @Override
        public NewTopicIntegrate createFromParcel(Parcel source) {
            return new NewTopicIntegrate(source);
        }

        @Override
        public NewTopicIntegrate[] newArray(int size) {
            return new NewTopicIntegrate[size];
        }
    };
}
