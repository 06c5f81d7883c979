/*
 * One list row that pairs a UserBrief with its NewTopicBrief topics and can travel between Android
 * components as a Parcelable. writeToParcel writes the user as a nested Parcelable and then the
 * topics as a typed list. The protected constructor reads them back in that order through
 * UserBrief's class loader and NewTopicBrief.CREATOR. CREATOR uses that constructor to rebuild
 * items and arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专家列表的item数据
 * 
 */
public class ExpertListItem implements Parcelable {
    public UserBrief userInfo;
    /**
     * 话题
     */
    public List<NewTopicBrief> topicList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeTypedList(this.topicList);
    }

    public ExpertListItem() {
    }

    protected ExpertListItem(Parcel in) {
        this.userInfo = in.readParcelable(UserBrief.class.getClassLoader());
        this.topicList = in.createTypedArrayList(NewTopicBrief.CREATOR);
    }

    public static final Parcelable.Creator<ExpertListItem> CREATOR = new Parcelable.Creator<ExpertListItem>() {
        @Override
        public ExpertListItem createFromParcel(Parcel source) {
            return new ExpertListItem(source);
        }

        @Override
        public ExpertListItem[] newArray(int size) {
            return new ExpertListItem[size];
        }
    };
}
