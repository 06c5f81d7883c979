/*
 * Plays a backend clip in BaiduVideoView, hosted in a plain visible activity. The test waits until
 * the SDK view reports playing, then advances the main looper five seconds and expects playback to
 * have stopped at the end. destroy comes last so the player is released.
 */
package com.baidu.consult.video.widget;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.cyberplayer.core.BVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The cyberplayer-based view plays a source through the player SDK's engine to its end. */
@RunWith(RobolectricTestRunner.class)
public class BaiduVideoViewTest {

    @Test
    public void playsToTheEnd() {
        VideoTestSupport.startApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        BaiduVideoView view = new BaiduVideoView(activity);
        activity.setContentView(view);
        // The SDK player is the child with id video_view inside the widget, and it is the one
        // whose playing state is read.
        final BVideoView player = (BVideoView) view.findViewById(R.id.video_view);

        view.play(OrderTestSupport.backend().host() + "/file/clip.mp4");
        // Playback starts asynchronously, so the test waits for it before advancing the clock.
        waitFor("playback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        // Five seconds of looper time take the clip to its end, after which the player no longer
        // reports playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.isPlaying());
        view.destroy();
    }
}
