/*
 * Builds the album list for VideoAlbumActivity from the external video media store, then creates
 * one cover thumbnail per album. loadAlbums queries video file paths on an IO thread, keeps .mp4
 * and .mov files whose parent is a directory, groups them by parent folder, and delivers one
 * VideoAlbumItem per folder on the main thread. generateThumbnails must run after the activity has
 * set that list, because it reports results by index into the same list.
 */
package com.baidu.consult.video;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.observables.GroupedObservable;

public class VideoAlbumLoader {
    private VideoAlbumActivity activity;

    public VideoAlbumLoader(VideoAlbumActivity activity) {
        this.activity = activity;
    }

    public void loadAlbums() {
        //@formatter:off
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = activity.getContentResolver();
                // Rows are ordered by media id, so paths within each album keep that order.
                Cursor cursor = cr.query(uri, null, null, null, MediaStore.Video.VideoColumns._ID);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    subscriber.onNext(path);
                }
                cursor.close();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String path) {
                File file = new File(path);
                // Example: /sdcard/DCIM/a.mp4 passes; a.MP4 and b.3gp are dropped, since endsWith
                // is case-sensitive.
                boolean result = path != null
                        && file.getParentFile() != null
                        && (path.endsWith(".mp4") || path.endsWith(".mov"))
                        && file.getParentFile().isDirectory();
                return result;
            }
        }).groupBy(new Func1<String, String>() {
            // groups the videos by their parent directory
            @Override
            public String call(String path) {
                // Key is the absolute parent path, e.g. /sdcard/DCIM for /sdcard/DCIM/a.mp4, so
                // two folders with the same name in different places stay separate albums.
                File file = new File(path);
                File parent = file.getParentFile();
                return parent.getAbsolutePath();
            }
        }).map(new Func1<GroupedObservable<String, String>, VideoAlbumItem>() {
            @Override
            public VideoAlbumItem call(final GroupedObservable<String, String> group) {
                final VideoAlbum album = new VideoAlbum();
                album.path = group.getKey();
                // Display name is the last path segment, e.g. DCIM.
                album.name = new File(album.path).getName();
                // Subscribing to the group here collects its paths into album.paths while the
                // source keeps emitting; the item is returned at once and its list fills as the
                // query proceeds.
                group.subscribe(new Action1<String>() {
                    @Override
                    public void call(final String path) {
                        album.paths.add(path);
                    }
                });
                return new VideoAlbumItem(album);
            }
        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideoAlbumItem>>() {
            @Override
            public void call(List<VideoAlbumItem> albums) {

                activity.onRecyclerDataReceive(albums);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error in the chain yields an empty list, so the waiting dialog is still
                // dismissed.
                activity.onRecyclerDataReceive(new ArrayList<VideoAlbumItem>());
            }
        });

        //@formatter:on

    }

    public void generateThumbnails(List<VideoAlbumItem> items) {
        //@formatter:off
        Observable.from(items).subscribeOn(Schedulers.io()).map(new Func1<VideoAlbumItem, Integer>() {
            // Counter shared across calls of this function; items arrive in list order, so three
            // albums return 0, 1 and 2, matching their adapter positions.
            Integer index = 0;
            @Override
            public Integer call(VideoAlbumItem item) {
                VideoAlbum album = item.album;
                // Each album's first video path supplies the cover frame.
                final Bitmap extractThumbnail = ThumbnailUtils.createVideoThumbnail(album.paths.get(0),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                // Scales to 160x160; OPTIONS_RECYCLE_INPUT frees the full-size frame afterward.
                album.thumbnail = ThumbnailUtils.extractThumbnail(extractThumbnail, 160, 160,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                return index++;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                // Delivered on the main thread, so the adapter refresh happens on the UI thread.
                activity.onThumbLoaded(index);
            }
        });
        //@formatter:on

    }
}
