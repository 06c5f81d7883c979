/*
 * Describes a live room in brief and flattens it into a Parcel: its id, viewer count, status,
 * media and cover strings, and the expert and share info. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order, mixing strings, ints and two nested Parcelables.
 * LiveRoomDetail extends this class and appends its own fields after these, so this order is also
 * the prefix of every LiveRoomDetail parcel.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRoomBrief implements Parcelable {

    public String roomId;

    public int viewerCnt;

    public int status;

    public String duration;

    public String title;

    public String cover;

    public String expertId;

    public UserBrief expertInfo;

    public String backGround;

    public String backGroundSrc;

    public String videoSrc;

    public String coverSrc;

    public String videoId;

    public ShareInfo shareInfo;

    public LiveRoomBrief() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeInt(viewerCnt);
        dest.writeInt(status);
        dest.writeString(duration);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(expertId);
        // writeParcelable stores the object's class name before its fields and writes a null
        // marker when expertInfo is null, so readParcelable below can return null.
        dest.writeParcelable(expertInfo, flags);
        dest.writeString(backGround);
        dest.writeString(backGroundSrc);
        dest.writeString(videoSrc);
        dest.writeString(coverSrc);
        dest.writeString(videoId);
        dest.writeParcelable(shareInfo,flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any added field must go in the same
     * position in both methods, ahead of the reads LiveRoomDetail performs after super(in).
     */
    protected LiveRoomBrief(Parcel in) {
        roomId = in.readString();
        viewerCnt = in.readInt();
        status = in.readInt();
        duration = in.readString();
        title = in.readString();
        cover = in.readString();
        expertId = in.readString();
        // The class loader lets readParcelable resolve the class name written alongside
        // expertInfo; shareInfo below uses its own class's loader the same way.
        expertInfo = in.readParcelable(UserBrief.class.getClassLoader());
        backGround = in.readString();
        backGroundSrc = in.readString();
        videoSrc = in.readString();
        coverSrc = in.readString();
        videoId = in.readString();
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveRoomBrief> CREATOR = new Parcelable.Creator<LiveRoomBrief>() {
        @Override
        public LiveRoomBrief createFromParcel(Parcel source) {
            return new LiveRoomBrief(source);
        }

        @Override
        public LiveRoomBrief[] newArray(int size) {
            return new LiveRoomBrief[size];
        }
    };
}
