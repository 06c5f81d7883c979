/*
 * Drives the expert's video upload screen end to end against the app's backend and checks what the
 * backend keeps. openTheScreen prepares the application, signs in the expert, registers the extra
 * injectors and the tag screen binding, reports Wi-Fi and writes a seeded clip with known
 * metadata. Only then does it open the activity, so the screen finds all of this on its first
 * setup. pickTheClip then feeds the clip back through the album result. Each test first calls
 * openTheScreen, then pickTheClip, which reads the clip field that openTheScreen set.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static com.baidu.consult.video.VideoTestSupport.row;
import static com.baidu.consult.video.VideoTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.core.intent.video.ExpertVideoManagerActivityConfig;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.Video;
import com.baidu.consult.video.VideoAlbumActivity;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.common.intent.IntentManager;
import com.baidu.iknow.core.atom.SelectVideoTagActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.PhotoPickHelper;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;
import com.yalantis.ucrop.UCrop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * An expert uploads a video picked on the device, tags it in SelectVideoTagActivity and releases
 * it: the bytes land at the backend in parts and the video is listed under the expert.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertVideoManagerActivityTest {

    /**
     * A fresh folder per test holds the clip and the cover, so the two tests never see each
     * other's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The fields below are set by openTheScreen and read by pickTheClip and the assertions, so
     * openTheScreen must run first in every test.
     */
    private Application app;
    private Store.User expert;
    private File clip;
    /**
     * The exact clip contents, kept so the bytes reassembled at the backend can be compared with
     * them.
     */
    private byte[] bytes;

    /**
     * An expert on Wi-Fi opens the upload screen; the device holds a clip of one and a half parts
     * (parts are 1 MiB) and knows its length and size.
     */
    private ExpertVideoManagerActivity openTheScreen(String account) throws Exception {
        // The app start comes before signing in, so the sign-in runs on an application that has
        // already started.
        app = VideoTestSupport.startApp();
        expert = OrderTestSupport.signIn(account, true);
        // The activities read their extras through these injectors, so they are registered before
        // either activity is built.
        ExtraInjectorRegistry.getInstance().register(ExpertVideoManagerActivity.class,
                new ExpertVideoManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(SelectVideoTagActivity.class,
                new SelectVideoTagActivityExtraInjector());
        // Without this binding, tapping a tag slot would have no activity to start for the tag
        // config.
        IntentManager.bind(SelectVideoTagActivityConfig.class, SelectVideoTagActivity.class);
        // Storage permission is granted up front so that picking the clip is not stopped by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what lets the upload begin as soon as the clip is picked.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        clip = folder.newFile("talk.mp4");
        // 1536 × 1024 bytes is 1.5 MiB, so with 1 MiB parts the clip goes up in two parts: 1 MiB,
        // then 512 KiB.
        bytes = new byte[1536 * 1024];
        // A fixed seed makes the clip the same on every run.
        new Random(7).nextBytes(bytes);
        Files.write(clip.toPath(), bytes);
        // The duration is 65432 ms; the first test expects the stored video to hold 65, the whole
        // seconds of it.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        // The intent comes from the app's own config and only has its component pointed at the
        // activity class, so the extras are exactly the ones the config writes.
        Intent start = ExpertVideoManagerActivityConfig.createConfig(app).getIntent();
        start.setClass(app, ExpertVideoManagerActivity.class);
        return Robolectric.buildActivity(ExpertVideoManagerActivity.class, start).setup().get();
    }

    /** Picks the clip through the album screen that the file panel opens. */
    private void pickTheClip(ExpertVideoManagerActivity activity) {
        ShadowActivity screen = shadowOf(activity);
        // Tapping the tips panel must start the album screen for a result; the next lines fail if
        // it starts anything else.
        activity.findViewById(R.id.expert_video_file_tips_group).performClick();
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        assertEquals(VideoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        Video video = new Video();
        video.name = clip.getName();
        video.path = clip.getPath();
        // The result goes back with the album's own result code and a Video naming the clip's
        // path, as the album screen would return it.
        screen.receiveResult(album.intent, VideoAlbumActivity.VIDEO_ALBUM_RESULTCODE, new Intent().putExtra("video", video));
    }

    @Test
    public void uploadsTagsAndReleasesAVideo() throws Exception {
        final ExpertVideoManagerActivity activity = openTheScreen("video-upload-expert");
        ShadowActivity screen = shadowOf(activity);

        // The video, picked through the album screen, uploads at once on Wi-Fi.
        pickTheClip(activity);
        final TextView status = (TextView) activity.findViewById(R.id.expert_video_upload_status);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Completion is detected only by the status label text, which reads "upload
                // complete".
                return "上传完成".contentEquals(status.getText());
            }
        });

        // The cover, cropped as the photo picker does, uploads at once.
        final int blobsBefore = OrderTestSupport.store().blobs.size();
        File photo = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 72×45 image has the 16:10 shape of the 720×450 crop that is asked for below.
            Bitmap.createBitmap(72, 45, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPickHelper.startCrop(activity, photo, 720, 450, false);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop screen never runs here, so the test writes the crop output file itself before
        // it reports success.
        Files.copy(photo.toPath(), PhotoPickHelper.getCropFile(activity).toPath());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // A tag, chosen in SelectVideoTagActivity from the backend's sections.
        LinearLayout tags = (LinearLayout) activity.findViewById(R.id.tags_container);
        // The first child of the tag container opens the tag screen; the intent it starts is then
        // built into a real activity by hand.
        tags.getChildAt(0).performClick();
        Intent tagIntent = screen.getNextStartedActivity();
        final SelectVideoTagActivity tagScreen = Robolectric.buildActivity(SelectVideoTagActivity.class, tagIntent)
                .setup().visible().get();
        final CustomRecyclerView categories = (CustomRecyclerView) tagScreen.findViewById(R.id.recycle_view);
        waitFor("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one row is needed because row 0 is a section header and the tap goes
                // to row 1.
                return categories.getAdapter().getItemCount() > 1;
            }
        });
        // Row 0 is the first section's header, row 1 its first category.
        row(categories.getRecycler(), 1).performClick();
        // Idling after each tap lets the main-looper work that the tap posts run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        withText(tagScreen.getWindow().getDecorView(), "保存").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tagScreen.isFinishing());
        // The expected tag is the first category of the first section the store holds, which is
        // what row 1 shows.
        String firstCategory = OrderTestSupport.store().sections.values().iterator().next()
                .categories.values().iterator().next();
        assertEquals(firstCategory, ((TextView) tags.getChildAt(0)).getText().toString());

        ((EditText) activity.findViewById(R.id.expert_video_title_editor)).setText("面试前你需要准备的三件事");
        ((EditText) activity.findViewById(R.id.expert_video_intro_editor))
                .setText("从简历、自我介绍到问答环节，一位招聘经理讲清楚面试前最该做的准备和常见的误区。");
        waitFor("the cover upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrderTestSupport.store().blobs.size() > blobsBefore;
            }
        });
        // The pause lets background work post its results, which idle() then runs on the main
        // looper before release is tapped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.video_action_release).performClick();
        waitFor("the release", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        Store.Video stored = null;
        // Every stored video of the expert is scanned and the last one found is kept; the expert
        // account is only used by this test.
        for (Store.Video v : OrderTestSupport.store().videos.values()) {
            if (v.uid.equals(expert.uid)) {
                stored = v;
            }
        }
        assertEquals("面试前你需要准备的三件事", stored.title);
        // 65432 ms arrives as 65.
        assertEquals(65, stored.duration);
        assertEquals(1, stored.categoryIds.size());
        // The blob id is the last path segment of the stored object, and its bytes must equal the
        // whole seeded clip after both parts are joined.
        String blobId = stored.object.substring(stored.object.lastIndexOf('/') + 1);
        assertArrayEquals(bytes, OrderTestSupport.store().blobs.get(blobId).bytes);
    }

    @Test
    public void aCancelledUploadGoesBackToChoosingAFile() throws Exception {
        ExpertVideoManagerActivity activity = openTheScreen("video-cancel-expert");
        pickTheClip(activity);
        // Tapped while it uploads, the label pauses the upload and asks; the upload has begun
        // when the uploader holds its multipart upload.
        TextView label = (TextView) activity.findViewById(R.id.expert_video_file_name);
        // While the clip uploads, the file-name label offers to cancel the upload.
        assertEquals("取消上传", label.getText().toString());
        label.performClick();
        // The upload counts as begun only once the private uploader holds its initiate response,
        // so the dialog is answered after the multipart upload exists.
        final Object uploader = ReflectionHelpers.getField(activity, "uploader");
        waitFor("the multipart upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(uploader, "initiateResponse") != null;
            }
        });
        // button1 is the dialog's confirming button; idling afterwards applies the cancel to the
        // views.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After a cancel the tips panel shows again, the file info hides, and the label offers to
        // upload again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_video_file_tips_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.expert_video_file_info_group).getVisibility());
        assertEquals("重新上传", label.getText().toString());
        // The label chooses a file again rather than uploading the cancelled one.
        label.performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the label chose no file", next);
        assertEquals(VideoAlbumActivity.class.getName(), next.intent.getComponent().getClassName());
    }
}
