/*
 * Turns a VideoAlbum's path list into VideoItems for VideoListActivity, then fills in their
 * thumbnails. loadVideos builds the items on an IO thread and hands the whole list to
 * onVidoeLoaded on the main thread; a null album yields an empty list right away.
 * generateThumbnails walks the same list in order, makes a 160x160 thumbnail for each video, and
 * reports each finished index through onThumbLoaded.
 */
package com.baidu.consult.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoLoader {
    private VideoListActivity activity;

    public VideoLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    public void loadVideos(final VideoAlbum album) {
        // getParcelableExtra gives null when the extra is absent; the empty list still dismisses
        // the waiting dialog.
        if (album == null) {
            activity.onVidoeLoaded(new ArrayList<VideoItem>());
            return;
        }
        //@formatter:off
        Observable.just(album).subscribeOn(Schedulers.io()).flatMap(new Func1<VideoAlbum, Observable<String>>() {
            @Override
            public Observable<String> call(VideoAlbum videoAlbum) {
                // Paths are emitted in album order, so each item's position equals its path's
                // index.
                return Observable.from(videoAlbum.paths);
            }
        }).map(new Func1<String, VideoItem>() {
            @Override
            public VideoItem call(String path) {
                Video video = new Video();
                // name is the file name, e.g. a.mp4 from /sdcard/DCIM/a.mp4.
                video.name = new File(path).getName();
                video.path = path;
                return new VideoItem(video);
            }
        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideoItem>>() {
            @Override
            public void call(List<VideoItem> result) {
                activity.onVidoeLoaded(result);
            }
        });
        //@formatter:on

    }

    public void generateThumbnails(List<VideoItem> videos) {
        //@formatter:off
        Observable.from(videos).subscribeOn(Schedulers.io()).map(new Func1<VideoItem, Integer>() {
            // Counter kept across calls; items are processed in list order, so the n-th call
            // returns n-1, the adapter position of that cell.
            Integer index = 0;

            @Override
            public Integer call(VideoItem item) {
                Video video = item.video;
                Bitmap extractThumbnail = ThumbnailUtils.createVideoThumbnail(video.path,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                // OPTIONS_RECYCLE_INPUT frees the full-size frame after scaling to 160x160.
                video.thumbnail = ThumbnailUtils.extractThumbnail(extractThumbnail, 160, 160,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                return index++;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                Log.i("POSITION", index + "");
                // Runs on the main thread so the adapter refresh for that cell happens on the UI
                // thread.
                activity.onThumbLoaded(index);
            }
        });
        //@formatter:on

    }
}
