/*
 * Tests CyberPlayer's asynchronous prepare under Robolectric, with ShadowMediaPlayer's static
 * hooks supplying media info, open failures and state checks for the hardware path. Each test
 * records the running threads before constructing the player and takes the HandlerThread that
 * appeared since as the player's event thread. Latches posted to that thread, or blocking inside a
 * shadow hook, hold it at a chosen point so stop or release can run between steps. drain then
 * waits for two rounds of that thread's queue, and the main looper is idled before listener
 * results are asserted.
 */
package com.baidu.cyberplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The player prepares a source on its event thread: metadata first, then the source itself. */
@RunWith(RobolectricTestRunner.class)
public class CyberPlayerTest {

    @Test
    public void stopWhileReadingMetadataDoesNotPrepare() throws Exception {
        // newEventThread returns the first HandlerThread absent from this set, so the set must be
        // taken before the constructor starts the event thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = newEventThread(before);
        final AtomicBoolean prepared = new AtomicBoolean();
        player.setOnPreparedListener(new CyberPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(CyberPlayer mp) {
                prepared.set(true);
            }
        });
        Handler eventHandler = new Handler(events.getLooper());
        // queued releases the first hold, metadataRead signals that the second hold has begun, and
        // stopped releases it.
        final CountDownLatch queued = new CountDownLatch(1);
        final CountDownLatch metadataRead = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        // Holds the event thread until the metadata step and the hold below are both queued.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                await(queued);
            }
        });
        player.setDataSource("http://127.0.0.1/clip.mp4");
        // The metadata step is queued behind the first hold, so the second post below lands right
        // after it and ahead of the step it queues.
        player.prepareAsync();
        // Holds the event thread after the metadata step, before the next step is taken.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                metadataRead.countDown();
                await(stopped);
            }
        });
        // Lets the event thread run the first hold, then the metadata step, then the second hold.
        queued.countDown();
        assertTrue(metadataRead.await(5, TimeUnit.SECONDS));
        // stop runs while the event thread is paused after the metadata step, before the prepare
        // step that step queued.
        player.stop();
        stopped.countDown();
        assertTrue(drain(events));
        // Idles the main looper so any callback posted there has run before asserting that none
        // came.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prepared.get());
        player.release();
    }

    @Test
    public void hardwareSourceThatCannotBeOpenedReportsAnError() throws Exception {
        String source = "http://127.0.0.1/missing.mp4";
        // Makes the shadow's setDataSource throw this IOException for this exact source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(source), new IOException("unreachable"));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = newEventThread(before);
        final AtomicInteger error = new AtomicInteger();
        player.setOnErrorListener(new CyberPlayer.OnErrorListener() {
            @Override
            public boolean onError(CyberPlayer mp, int what, int extra) {
                error.set(what);
                return true;
            }
        });
        // Hardware decoding is the mode that hands the source to MediaPlayer, where the registered
        // exception applies.
        assertTrue(player.setDecodeMode(CyberPlayer.DECODE_HW));
        player.setDataSource(source);
        player.prepareAsync();
        assertTrue(drain(events));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CyberPlayer.MEDIA_ERROR_INVALID_INPUTFILE, error.get());
        // Back in IDLE, so the decode mode can be changed for another try.
        assertTrue(player.setDecodeMode(CyberPlayer.DECODE_SW));
        player.release();
    }

    @Test
    public void hardwarePrepareAgainAfterCompletionPreparesAgain() throws Exception {
        // The platform refuses a new source on a completed MediaPlayer that is not reset.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mp, ShadowMediaPlayer shadow) {
                // EMULATE makes the shadow answer calls made in a wrong state as the platform
                // does, instead of accepting them.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        String source = "http://127.0.0.1/clip.mp4";
        // 100 ms of media with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(100, 0));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = newEventThread(before);
        final AtomicInteger prepared = new AtomicInteger();
        player.setOnPreparedListener(new CyberPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(CyberPlayer mp) {
                prepared.incrementAndGet();
            }
        });
        player.setOnCompletionListener(new CyberPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(CyberPlayer mp) {
                // The second prepare is started from inside the completion callback, while the
                // MediaPlayer is in its completed state.
                mp.prepareAsync();
            }
        });
        assertTrue(player.setDecodeMode(CyberPlayer.DECODE_HW));
        player.setDataSource(source);
        player.prepareAsync();
        assertTrue(drain(events));
        shadowOf(Looper.getMainLooper()).idle();
        player.start();
        // Plays the 100 ms clip to its end; the completion listener prepares again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(drain(events));
        shadowOf(Looper.getMainLooper()).idle();

        // One prepare from the first call and one from the completion listener; the second
        // succeeds only if the completed MediaPlayer was not given a new source without a reset.
        assertEquals(2, prepared.get());
        player.release();
    }

    @Test
    public void transcodingKeepsTheWholeSourceAsOneParameter() throws Exception {
        String source = "http://127.0.0.1/clip.mp4?a=1&b=2";
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = newEventThread(before);
        // The stand-in core's 1280x720 clip is transcoded on a device rated up to 0.7, whatever this host rates.
        ReflectionHelpers.setField(player, "deviceAbility", 0.5);
        // With auto transcoding on and the rating set to 0.5, the 1280x720 clip is sent through
        // the transcoding host.
        player.setAutoVideoCloudTranscoding(true);
        player.setDataSource(source);
        player.prepareAsync();
        assertTrue(drain(events));

        Uri playing = Uri.parse(player.getCurrentPlayingUrl());
        assertEquals("transcode.example", playing.getHost());
        assertEquals(source, playing.getQueryParameter("src"));
        player.release();
    }

    @Test
    public void releaseWhilePreparingFreesThePlayerAfterTheStep() throws Exception {
        // Captures the shadow of the MediaPlayer the player creates, so its state can be read
        // after release.
        final AtomicReference<ShadowMediaPlayer> created = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mp, ShadowMediaPlayer shadow) {
                created.set(shadow);
            }
        });
        final CountDownLatch opening = new CountDownLatch(1);
        final CountDownLatch released = new CountDownLatch(1);
        // Holds the event thread while the MediaPlayer opens the source.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Signals that the event thread is now inside the MediaPlayer's open step, then
                // blocks it there until released.
                opening.countDown();
                await(released);
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = newEventThread(before);
        assertTrue(player.setDecodeMode(CyberPlayer.DECODE_HW));
        player.setDataSource("http://127.0.0.1/clip.mp4");
        player.prepareAsync();
        assertTrue(opening.await(5, TimeUnit.SECONDS));
        // Called from the test thread while the event thread is still blocked in the open step.
        player.release();
        released.countDown();
        // The event thread must finish the step and then exit; join returns after at most 5 s
        // either way, so isAlive is checked below.
        events.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(events.isAlive());
        // END is the state a MediaPlayer enters once its release has been called.
        assertEquals(ShadowMediaPlayer.State.END, created.get().getState());
    }

    private static HandlerThread newEventThread(Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t instanceof HandlerThread) {
                return (HandlerThread) t;
            }
        }
        // Returns null when no new HandlerThread exists, and the caller's new
        // Handler(events.getLooper()) or drain then fails with a NullPointerException.
        return null;
    }

    /**
     * Waits until the event thread has run what is queued now and what that queues in turn: the
     * metadata step queues the prepare step.
     */
    private static boolean drain(HandlerThread events) throws InterruptedException {
        final CountDownLatch drained = new CountDownLatch(1);
        final Handler handler = new Handler(events.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The marker is posted from inside the first runnable, so it queues behind
                // anything that earlier steps queued meanwhile: the metadata step's prepare step
                // is already queued when this runs, so the marker runs after it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drained.countDown();
                    }
                });
            }
        });
        // false after 5 s without the marker, which the callers' assertTrue turns into a failure.
        return drained.await(5, TimeUnit.SECONDS);
    }

    private static void await(CountDownLatch latch) {
        try {
            // The latch's timeout result is ignored so a stuck latch releases the thread after 5
            // s, and an interrupt is re-flagged on the thread rather than dropped.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
