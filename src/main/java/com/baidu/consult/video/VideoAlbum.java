/*
 * Parcelable folder of local videos: its directory path, display name, the file paths of the
 * videos inside it, and an optional cover thumbnail. The album is handed whole to the video list
 * screen, so writeToParcel and the Parcel constructor must keep the same field order: path,
 * thumbnail flag, bitmap if present, name, paths.
 */
package com.baidu.consult.video;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoAlbum implements Parcelable {
    public String path;
    public Bitmap thumbnail;
    /**
     * Recomputed from thumbnail on each write; it tells the reader whether bitmap data follows.
     */
    private boolean hasThumbnail = false;

    public String name;
    public List<String> paths;

    public VideoAlbum() {
        // paths starts as an empty list so the loader can add to it directly with no null check.
        if (paths == null) {
            paths = new ArrayList<>();
        }
    }

    protected VideoAlbum(Parcel in) {
        path = in.readString();
        hasThumbnail = in.readByte() != 0;
        if (hasThumbnail) {
            thumbnail = Bitmap.CREATOR.createFromParcel(in);
        } else {
            thumbnail = null;
        }
        name = in.readString();
        if (paths == null) {
            paths = new ArrayList<>();
        }
        paths.clear();
        // readStringList fills an existing list in place, which is why the list is created and
        // cleared first.
        in.readStringList(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        if (thumbnail == null) {
            hasThumbnail = false;
        } else {
            hasThumbnail = true;
        }
        dest.writeByte((byte) (hasThumbnail ? 1 : 0));

        if (hasThumbnail) {
            thumbnail.writeToParcel(dest, 0);
        }
        dest.writeString(name);
        dest.writeStringList(paths);
    }

    public static final Creator<VideoAlbum> CREATOR = new Creator<VideoAlbum>() {
        @Override
        public VideoAlbum createFromParcel(Parcel in) {
            return new VideoAlbum(in);
        }

        @Override
        public VideoAlbum[] newArray(int size) {
            return new VideoAlbum[size];
        }
    };
}
