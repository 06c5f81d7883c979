package com.baidu.consult.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.a.b.a;
import rx.b.b;
import rx.b.e;
import rx.e.d;

public class VideoLoader {
    private VideoListActivity activity;

    public VideoLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing album gives an empty list, so the activity still dismisses its waiting dialog.
     */
    public void loadVideos(final VideoAlbum album) {
        if (album == null) {
            activity.onVidoeLoaded(new ArrayList<VideoItem>());
            return;
        }
        //@formatter:off
        rx.b_2.a(album).b(d.d()).c(new e<VideoAlbum, rx.b_2<String>>() {
            @Override
            public rx.b_2<String> call(VideoAlbum videoAlbum) {
                // Makes one VideoItem per album path, in path order. Thumbnails are filled in
                // later.
                return rx.b_2.a(videoAlbum.paths);
            }
        }).e(new e<String, VideoItem>() {
            @Override
            public VideoItem call(String path) {
                Video video = new Video();
                video.name = new File(path).getName();
                video.path = path;
                return new VideoItem(video);
            }
        }).h().a(a.a()).b(new b<List<VideoItem>>() {
            @Override
            public void call(List<VideoItem> result) {
                activity.onVidoeLoaded(result);
            }
        });
        //@formatter:on

    }

    /**
     * Each video gets a 160x160 crop of its mini thumbnail. The counter emitted here is used as
     * the adapter position to refresh.
     */
    public void generateThumbnails(List<VideoItem> videos) {
        //@formatter:off
        rx.b_2.a(videos).b(d.d()).e(new e<VideoItem, Integer>() {
            Integer index = 0;

            @Override
            public Integer call(VideoItem item) {
                Video video = item.video;
                Bitmap extractThumbnail = ThumbnailUtils.createVideoThumbnail(video.path,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                video.thumbnail = ThumbnailUtils.extractThumbnail(extractThumbnail, 160, 160,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                return index++;
            }
        }).a(a.a()).b(new b<Integer>() {
            @Override
            public void call(Integer index) {
                Log.i("POSITION", index + "");
                activity.onThumbLoaded(index);
            }
        });
        //@formatter:on

    }
}
