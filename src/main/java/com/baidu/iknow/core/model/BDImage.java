package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 上传到服务器的图片：图片id与访问地址
 */
public class BDImage implements Parcelable {
    /**
     * 图片id，提交时回传给服务器
     */
    public String pid;

    /**
     * 图片地址
     */
    public String url;

    public BDImage() {
    }

    protected BDImage(Parcel in) {
        pid = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(url);
    }

    public static final Creator<BDImage> CREATOR = new Creator<BDImage>() {
        @Override
        public BDImage createFromParcel(Parcel source) {
            return new BDImage(source);
        }

        @Override
        public BDImage[] newArray(int size) {
            return new BDImage[size];
        }
    };
}
