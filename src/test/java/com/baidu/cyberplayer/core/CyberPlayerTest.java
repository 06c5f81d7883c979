package com.baidu.cyberplayer.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The player prepares a source on its event thread: metadata first, then the source itself. */
@RunWith(RobolectricTestRunner.class)
public class CyberPlayerTest {

    @Test
    public void stopWhileReadingMetadataDoesNotPrepare() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CyberPlayer player = new CyberPlayer(RuntimeEnvironment.getApplication());
        HandlerThread events = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t instanceof HandlerThread) {
                events = (HandlerThread) t;
            }
        }
        final AtomicBoolean prepared = new AtomicBoolean();
        player.setOnPreparedListener(new CyberPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(CyberPlayer mp) {
                prepared.set(true);
            }
        });
        Handler eventHandler = new Handler(events.getLooper());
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
        player.prepareAsync();
        // Holds the event thread after the metadata step, before the next step is taken.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                metadataRead.countDown();
                await(stopped);
            }
        });
        queued.countDown();
        assertTrue(metadataRead.await(5, TimeUnit.SECONDS));
        player.stop();
        stopped.countDown();
        final CountDownLatch drained = new CountDownLatch(1);
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                drained.countDown();
            }
        });
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prepared.get());
        player.release();
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
