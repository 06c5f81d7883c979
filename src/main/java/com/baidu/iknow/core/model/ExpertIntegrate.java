/*
 * Pairs a UserDetail with a list of NewTopicBrief topics and parcels them for passing between
 * Android components. writeToParcel writes the user as a nested Parcelable and then the topics as
 * a typed list. The protected constructor reads them back in the same order, using UserDetail's
 * class loader and NewTopicBrief.CREATOR. CREATOR wraps that constructor for single items and
 * arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专家详情的专家信息
 */
public class ExpertIntegrate implements Parcelable {
    /**
     * 专家信息
     */
    public UserDetail expert;
    /**
     * 擅长话题
     */
    public List<NewTopicBrief> topics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.expert, flags);
        dest.writeTypedList(this.topics);
    }

    public ExpertIntegrate() {
    }

    protected ExpertIntegrate(Parcel in) {
        this.expert = in.readParcelable(UserDetail.class.getClassLoader());
        this.topics = in.createTypedArrayList(NewTopicBrief.CREATOR);
    }

    public static final Parcelable.Creator<ExpertIntegrate> CREATOR = new Parcelable.Creator<ExpertIntegrate>() {
        @Override
        public ExpertIntegrate createFromParcel(Parcel source) {
            return new ExpertIntegrate(source);
        }

        @Override
        public ExpertIntegrate[] newArray(int size) {
            return new ExpertIntegrate[size];
        }
    };
}
