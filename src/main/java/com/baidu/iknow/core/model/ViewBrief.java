/*
 * Carries a viewer's page state (login flag, status codes, avatar images, vote state, scores and
 * role) through an Android Parcel. writeToParcel and the protected constructor handle the fields
 * in the same order, so CREATOR can rebuild the object.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ViewBrief implements Parcelable {
    public boolean isLogin;
    public int viewStatus;
    public List<BDImage> avatarList;
    public int voteStatus;
    public int starScores;
    public int questionUserRole;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as a single byte, 1 for true and 0 for false. On reading, any nonzero
        // byte becomes true.
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewStatus);
        dest.writeTypedList(this.avatarList);
        dest.writeInt(this.voteStatus);
        dest.writeInt(this.starScores);
        dest.writeInt(this.questionUserRole);
    }

    public ViewBrief() {
    }

    protected ViewBrief(Parcel in) {
        this.isLogin = in.readByte() != 0;
        this.viewStatus = in.readInt();
        this.avatarList = in.createTypedArrayList(BDImage.CREATOR);
        this.voteStatus = in.readInt();
        this.starScores = in.readInt();
        this.questionUserRole = in.readInt();
    }

    public static final Parcelable.Creator<ViewBrief> CREATOR = new Parcelable.Creator<ViewBrief>() {
        @Override
        public ViewBrief createFromParcel(Parcel source) {
            return new ViewBrief(source);
        }

        @Override
        public ViewBrief[] newArray(int size) {
            return new ViewBrief[size];
        }
    };
}
