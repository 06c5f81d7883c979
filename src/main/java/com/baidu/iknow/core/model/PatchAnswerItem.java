/*
 * Pairs an answer string with a ContentItem list and parcels both, string first, using CREATOR to
 * rebuild instances.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatchAnswerItem implements Parcelable{

    public String answer;

    public List<ContentItem> contentList;

    public PatchAnswerItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        // A null contentList is written as -1 and read back as null, while an empty list is read
        // back as an empty ArrayList.
        dest.writeTypedList(this.contentList);
    }

    /**
     * Reads answer and then the list, matching the write order.
     */
    protected PatchAnswerItem(Parcel in) {
        this.answer = in.readString();
        this.contentList = in.createTypedArrayList(ContentItem.CREATOR);
    }

    public static final Creator<PatchAnswerItem> CREATOR = new Creator<PatchAnswerItem>() {
        @Override
        public PatchAnswerItem createFromParcel(Parcel source) {
            return new PatchAnswerItem(source);
        }

        @Override
        public PatchAnswerItem[] newArray(int size) {
            return new PatchAnswerItem[size];
        }
    };

}
