/*
 * Opens the full-screen player with the intent its config builds and follows playback with the
 * main looper's clock. The first test puts a video in the store, waits for its view count to reach
 * one, and checks the replay button: hidden while playing, shown once the clip has ended. The
 * second test gives an empty URL and expects the activity to close during create.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.consult.backend.Store;
import com.baidu.consult.core.intent.video.FullscreenVideoActivityConfig;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.consult.video.widget.LiveReplayVideoView;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A video opened full screen plays through the player to its end and counts one view. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoActivityTest {

    @Test
    public void playsToTheEndAndCountsTheView() {
        VideoTestSupport.startApp();
        // The activity reads its extras through this injector, so it is registered before the
        // activity is built.
        ExtraInjectorRegistry.getInstance().register(FullscreenVideoActivity.class,
                new FullscreenVideoActivityExtraInjector());
        // The video is put in the store under a fresh id so that the view the activity reports has
        // a record to count against.
        final Store.Video video = new Store.Video();
        video.id = OrderTestSupport.store().nextId();
        video.uid = "0";
        video.title = "面试技巧";
        OrderTestSupport.store().videos.put(video.id, video);

        // The URL points at the backend's /file/clip path, and the video id travels with it so the
        // view is counted on this video.
        Intent intent = FullscreenVideoActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                OrderTestSupport.backend().host() + "/file/clip", video.id).getIntent();
        intent.setClass(RuntimeEnvironment.getApplication(), FullscreenVideoActivity.class);
        FullscreenVideoActivity activity = Robolectric.buildActivity(FullscreenVideoActivity.class, intent)
                .setup().get();
        waitFor("the view count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one view: a second count would fail this wait, which would then time
                // out.
                return video.viewCount == 1;
            }
        });

        // Advancing 200 ms of looper time is enough for playback to start while the replay button
        // still stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.activity_fullscreen_video);
        LiveReplayVideoView player = (LiveReplayVideoView) container.getChildAt(0);
        View replay = player.findViewById(R.id.video_replay_btn);
        assertEquals(View.GONE, replay.getVisibility());

        // Five more seconds of looper time take the clip to its end, which is when the replay
        // button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, replay.getVisibility());
        // A last play position above zero shows that playback actually advanced before the end.
        assertTrue(player.getLastPlayPosition() > 0);
    }

    @Test
    public void closesWithoutAUrl() {
        VideoTestSupport.startApp();
        ExtraInjectorRegistry.getInstance().register(FullscreenVideoActivity.class,
                new FullscreenVideoActivityExtraInjector());
        Intent intent = FullscreenVideoActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "")
                .getIntent();
        intent.setClass(RuntimeEnvironment.getApplication(), FullscreenVideoActivity.class);
        // Only create() runs, because with an empty URL the activity is expected to finish during
        // onCreate.
        FullscreenVideoActivity activity = Robolectric.buildActivity(FullscreenVideoActivity.class, intent)
                .create().get();
        assertTrue(activity.isFinishing());
    }
}
