/*
 * Course details that can be passed between components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * is the hook Android uses to rebuild instances. Strings may be null, since writeString and
 * readString carry null through.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfoV1 implements Parcelable {

    public String title;
    public int price;
    public String duration;
    public int dealNum;
    public String cityName;
    public String districtName;
    public String userId;
    public String realName;
    public String brief;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.price);
        dest.writeString(this.duration);
        dest.writeInt(this.dealNum);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        dest.writeString(this.userId);
        dest.writeString(this.realName);
        dest.writeString(this.brief);
        dest.writeString(this.content);
    }

    public CourseInfoV1() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so any added field must go at the same
     * position in both methods.
     */
    protected CourseInfoV1(Parcel in) {
        this.title = in.readString();
        this.price = in.readInt();
        this.duration = in.readString();
        this.dealNum = in.readInt();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.userId = in.readString();
        this.realName = in.readString();
        this.brief = in.readString();
        this.content = in.readString();
    }

    /**
     * Required public static field that Android looks up to rebuild a CourseInfoV1 or create
     * arrays of it.
     */
    public static final Parcelable.Creator<CourseInfoV1> CREATOR = new Parcelable.Creator<CourseInfoV1>() {
        @Override
        public CourseInfoV1 createFromParcel(Parcel source) {
            return new CourseInfoV1(source);
        }

        @Override
        public CourseInfoV1[] newArray(int size) {
            return new CourseInfoV1[size];
        }
    };
}
