/*
 * Carries a home-page banner's image, link and title. The object is flattened into a Parcel as
 * three strings and rebuilt by CREATOR through the protected Parcel constructor.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageBannerInfo implements Parcelable {

    public String img;
    public String url;
    public String title;

    public HomePageBannerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(title);
    }

    /**
     * The read order must be img, url, title, matching writeToParcel; a string that was null when
     * written comes back as null.
     */
    protected HomePageBannerInfo(Parcel in) {
        img = in.readString();
        url = in.readString();
        title = in.readString();
    }

    public static final Parcelable.Creator<HomePageBannerInfo> CREATOR = new Parcelable.Creator<HomePageBannerInfo>() {
        @Override
        public HomePageBannerInfo createFromParcel(Parcel source) {
            return new HomePageBannerInfo(source);
        }

        @Override
        public HomePageBannerInfo[] newArray(int size) {
            return new HomePageBannerInfo[size];
        }
    };
}
