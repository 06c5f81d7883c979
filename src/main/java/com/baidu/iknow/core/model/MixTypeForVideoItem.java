/*
 * Wraps one item that carries an integer contentType alongside a VideoBrief and a LiveRoomDetail,
 * and parcels all three. Both nested objects go through writeParcelable, which accepts null, so an
 * item holding only one of them still round-trips with the other left null.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MixTypeForVideoItem implements Parcelable {

    public int contentType;
    public VideoBrief video;
    public LiveRoomDetail live;

    public MixTypeForVideoItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentType);
        dest.writeParcelable(video, flags);
        // writeParcelable records the runtime class, so readParcelable rebuilds the detail fields
        // as well as the brief ones.
        dest.writeParcelable(live, flags);
    }

    /**
     * Reads contentType, video and live in the order they were written.
     */
    protected MixTypeForVideoItem(Parcel in) {
        contentType = in.readInt();
        video = in.readParcelable(VideoBrief.class.getClassLoader());
        live = in.readParcelable(LiveRoomDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<MixTypeForVideoItem> CREATOR = new Parcelable.Creator<MixTypeForVideoItem>() {
        @Override
        public MixTypeForVideoItem createFromParcel(Parcel source) {
            return new MixTypeForVideoItem(source);
        }

        @Override
        public MixTypeForVideoItem[] newArray(int size) {
            return new MixTypeForVideoItem[size];
        }
    };
}
