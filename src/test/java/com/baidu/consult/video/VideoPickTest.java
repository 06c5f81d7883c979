/*
 * Drives picking a video from the album screen, through the album's video list, and back. A fake
 * media-store provider answers under MediaStore.AUTHORITY with rows built from the static PATHS
 * list, which setUp refills before every test. Of the four paths, only a.mp4 and b.mov sit in a
 * folder created on disk, so the album screen shows one album with two paths. The album row's
 * click is captured as a start-for-result intent, and VideoListActivity is built from that intent
 * by hand. The list activity's result is then fed back into the album activity, which must finish
 * and forward the same video.
 */
package com.baidu.consult.video;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static com.baidu.consult.video.VideoTestSupport.row;
import static com.baidu.consult.video.VideoTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Picking a video on the device: the album list, an album's videos, and the chosen one coming back. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickTest {

    /** The device's media store: the video files it has indexed. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that setUp can fill it and the provider instance created by Robolectric reads
         * the same list. It is cleared in every setUp so runs never accumulate paths.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort order are all ignored. Every query gets
            // the same two columns with one row per path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA});
            for (int i = 0; i < PATHS.size(); i++) {
                // Ids are 1-based in list order. With the paths set in setUp, a.mp4 is 1,
                // notes.txt is 2, b.mov is 3 and gone/c.mp4 is 4.
                cursor.addRow(new Object[] {i + 1, PATHS.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Real directory under the TemporaryFolder rule, removed after each test.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.startApp();
        // newFolder creates the directory on disk. The directory holding gone/c.mp4 is never
        // created.
        camera = folder.newFolder("Camera");
        MediaProvider.PATHS.clear();
        MediaProvider.PATHS.add(new File(camera, "a.mp4").getPath());
        MediaProvider.PATHS.add(new File(camera, "notes.txt").getPath());
        MediaProvider.PATHS.add(new File(camera, "b.mov").getPath());
        // Points into a directory that does not exist, so this path must not produce a second
        // album.
        MediaProvider.PATHS.add(new File(folder.getRoot(), "gone/c.mp4").getPath());
        // Registers the provider under the media store's authority, so the app's media queries
        // reach MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void pickedVideoComesBackThroughTheAlbum() {
        final VideoAlbumActivity albums = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
        final RecyclerView albumList = ((CustomRecyclerView) albums.findViewById(R.id.video_album_list)).getRecycler();
        // The album list fills asynchronously, so its item count is waited on rather than read at
        // once.
        waitFor("albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return albumList.getAdapter().getItemCount() == 1;
            }
        });
        // Only .mp4/.mov files in an existing folder count; they make one album named after it.
        VideoAlbumItem album = (VideoAlbumItem) ((RecyclerAdapter)
                albumList.getAdapter()).getItems().get(0);
        // The album is named after its folder, and its paths are a.mp4 and b.mov; notes.txt and
        // gone/c.mp4 are left out.
        assertEquals("Camera", album.album.name);
        assertEquals(2, album.album.paths.size());

        // row() lays the list out first, so the clicked view is a bound row.
        row(albumList, 0).performClick();
        // The album screen starts the list screen for a result. Robolectric records that request
        // instead of launching the screen.
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(VideoListActivity.class.getName(), open.intent.getComponent().getClassName());

        // The recorded intent carries the album to the list screen, so the list screen is built
        // from it.
        ActivityController<VideoListActivity> controller =
                Robolectric.buildActivity(VideoListActivity.class, open.intent).setup();
        final VideoListActivity videos = controller.get();
        final RecyclerView videoList = ((CustomRecyclerView) videos.findViewById(R.id.video_list)).getRecycler();
        // Two cells are expected, one per path in the album.
        waitFor("videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoList.getAdapter().getItemCount() == 2;
            }
        });
        // Tapping a cell twice clears the choice; confirming then only warns.
        row(videoList, 1).performClick();
        // The second click on the same cell must undo the first.
        row(videoList, 1).performClick();
        waitFor("cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((VideoItem) ((RecyclerAdapter) videoList.getAdapter()).getItems().get(1)).selected;
            }
        });
        withText(videos.getWindow().getDecorView(), "确定").performClick();
        // With nothing chosen, confirming leaves the list screen open.
        assertTrue(!videos.isFinishing());

        // Row 1 follows the album's path order, a.mp4 then b.mov, so the chosen video is b.mov.
        row(videoList, 1).performClick();
        waitFor("selected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((VideoItem) ((RecyclerAdapter) videoList.getAdapter()).getItems().get(1)).selected;
            }
        });
        withText(videos.getWindow().getDecorView(), "确定").performClick();
        // A confirmed choice finishes the screen with VIDEO_RESULT_CODE and the video under the
        // "video" extra.
        assertTrue(videos.isFinishing());
        assertEquals(VideoListActivity.VIDEO_RESULT_CODE, shadowOf(videos).getResultCode());
        Intent result = shadowOf(videos).getResultIntent();
        Video picked = result.getParcelableExtra("video");
        assertEquals(new File(camera, "b.mov").getPath(), picked.path);

        // Delivers the list screen's result to the album screen as if the list screen had
        // returned. The album screen must finish with its own result code and pass the same video
        // on.
        shadowOf(albums).receiveResult(open.intent, VideoListActivity.VIDEO_RESULT_CODE, result);
        assertTrue(albums.isFinishing());
        assertEquals(VideoAlbumActivity.VIDEO_ALBUM_RESULTCODE, shadowOf(albums).getResultCode());
        Video forwarded = shadowOf(albums).getResultIntent().getParcelableExtra("video");
        assertEquals(picked.path, forwarded.path);
    }
}
