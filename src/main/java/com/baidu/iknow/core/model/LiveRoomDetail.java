/*
 * Extends a brief live-room record with stream addresses, IM info, timing, a notice and an avatar
 * list, parcelled after the brief fields. writeToParcel calls super first and the Parcel
 * constructor calls super(in) first, so the inherited fields occupy the front of the parcel and
 * the new ones follow in matching order. The class keeps its own CREATOR, which hides the
 * parent's, so reading through LiveRoomDetail.CREATOR yields the full object.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveRoomDetail extends LiveRoomBrief implements Parcelable {

    public LssInfo lssInfo;
    public ImInfo imInfo;

    public long beginTime;

    public int countDown;

    public String brief;

    public LiveNoticeItem liveNotice;

    public String defaultNotice;

    public List<BDImage> avatarList ;

    public LiveRoomDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must come first because the constructor reads them through super(in)
        // before anything else.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(lssInfo, flags);
        dest.writeParcelable(imInfo, flags);
        dest.writeLong(beginTime);
        dest.writeInt(countDown);
        dest.writeString(brief);
        dest.writeParcelable(liveNotice, flags);
        dest.writeString(defaultNotice);
        // writeTypedList pairs with createTypedArrayList below; a null list is written as a marker
        // and read back as null rather than as an empty list.
        dest.writeTypedList(avatarList);
    }

    protected LiveRoomDetail(Parcel in) {
        super(in);
        lssInfo = in.readParcelable(LssInfo.class.getClassLoader());
        imInfo = in.readParcelable(ImInfo.class.getClassLoader());
        // beginTime is a long, so it must be read with readLong to keep the values that follow
        // aligned.
        beginTime = in.readLong();
        countDown = in.readInt();
        brief = in.readString();
        liveNotice = in.readParcelable(LiveNoticeItem.class.getClassLoader());
        defaultNotice = in.readString();
        avatarList = in.createTypedArrayList(BDImage.CREATOR);
    }

    public static final Parcelable.Creator<LiveRoomDetail> CREATOR = new Parcelable.Creator<LiveRoomDetail>() {
        @Override
        public LiveRoomDetail createFromParcel(Parcel source) {
            return new LiveRoomDetail(source);
        }

        @Override
        public LiveRoomDetail[] newArray(int size) {
            return new LiveRoomDetail[size];
        }
    };
}
