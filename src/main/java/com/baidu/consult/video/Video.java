/*
 * Parcelable holder for one local video's name, file path and optional thumbnail bitmap, so it can
 * travel in Intent extras between screens. Writing puts a presence flag before the bitmap so that
 * reading knows whether bitmap data follows.
 */
package com.baidu.consult.video;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    public String name;
    public String path;
    public Bitmap thumbnail;
    private boolean hasThumbnail = false;

    private Video(Parcel in) {
        name = in.readString();
        path = in.readString();
        hasThumbnail = in.readByte() != 0;
        if (hasThumbnail) {
            thumbnail = Bitmap.CREATOR.createFromParcel(in);
        } else {
            thumbnail = null;
        }
    }

    public Video() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);

        // The flag is recomputed from thumbnail on every write, so it reflects the thumbnail as of
        // the last write, not as of construction.
        if (thumbnail == null) {
            hasThumbnail = false;
        } else {
            hasThumbnail = true;
        }
        dest.writeInt(hasThumbnail ? 1 : 0);

        if (hasThumbnail) {
            // The bitmap goes last, after name, path and flag, which is the same order the private
            // constructor reads them.
            thumbnail.writeToParcel(dest, 0);
        }
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {

        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
