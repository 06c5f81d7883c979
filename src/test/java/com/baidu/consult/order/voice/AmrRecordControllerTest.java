/*
 * Tests AmrRecordController with real time passing: recording takes wall-clock time, while
 * listener calls arrive through the main looper, so each test alternates Thread.sleep with idling
 * the looper. Recorded keeps the last values the listener received, and its ended() turns true
 * once a file, a cancel or an error has arrived. Files go to a TemporaryFolder, each named after
 * the startRecord argument with .amr added.
 */
package com.baidu.consult.order.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Voice recording of the order chat: AmrRecordController drives AmrRecordTask and reports to its
 * listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AmrRecordControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AmrRecordController controller;

    /**
     * Added in setUp and removed in tearDown, so the controller stops calling it once the test
     * ends.
     */
    private final Recorded recorded = new Recorded();

    private static class Recorded implements VoiceRecordChangedListener {
        boolean started;
        File file;
        /**
         * Stays -1 until a finish arrives, so the duration >= 1 checks also fail when
         * onRecordFinished never came.
         */
        int duration = -1;
        boolean timeout;
        boolean cancelled;
        ErrorType error;

        @Override public void onRecordStarted(int startDelay) {
            started = true;
        }

        @Override public void onRecordProgress(int current, int max) {
        }

        /**
         * Keeps only the latest finish; the delayed-stop test clears file between its two
         * recordings for that reason.
         */
        @Override public void onRecordFinished(int duration, File record, int ample, boolean timeout) {
            this.duration = duration;
            this.file = record;
            this.timeout = timeout;
        }

        @Override public void onRecordCancelled() {
            cancelled = true;
        }

        @Override public void onRecordError(ErrorType type) {
            error = type;
        }

        /**
         * A file, a cancel or an error each counts as an end; started alone does not.
         */
        boolean ended() {
            return file != null || cancelled || error != null;
        }
    }

    @Before
    public void setUp() {
        controller = new AmrRecordController();
        controller.addListener(recorded);
    }

    @After
    public void tearDown() {
        controller.removeListener(recorded);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForEnd() throws InterruptedException {
        // At most 200 rounds of 20 ms, about four seconds, then it returns without failing,
        // leaving the assertions after it to report what never arrived.
        for (int i = 0; i < 200 && !recorded.ended(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void recordsAnAmrFileUntilStopped() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        // Delay 0; a second start while this recording runs must return false.
        assertTrue(controller.startRecord(0, dir, "voice1"));
        // A second start while recording is refused.
        assertFalse(controller.startRecord(0, dir, "voice2"));
        idle();
        // 1.3 s of real recording, so the reported duration reaches at least 1 and the too-short
        // case is not hit.
        Thread.sleep(1300);
        idle();
        assertTrue(recorded.started);
        controller.stopRecord(0);
        idle();
        waitForEnd();

        assertNull(recorded.error);
        assertNotNull(recorded.file);
        assertEquals(new File(dir, "voice1.amr"), recorded.file);
        assertTrue(recorded.duration >= 1);
        assertFalse(recorded.timeout);
        byte[] bytes = Files.readAllBytes(recorded.file.toPath());
        // The file must begin with the six-byte AMR header and hold data after it.
        assertArrayEquals("#!AMR\n".getBytes("utf-8"), Arrays.copyOf(bytes, 6));
        assertTrue(bytes.length > 6);
    }

    @Test
    public void aStartBeforeADelayedStopRunsKeepsTheNewRecording() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        assertTrue(controller.startRecord(0, dir, "first"));
        idle();
        Thread.sleep(1300);
        idle();
        // A stop delayed by 500 ms; a new recording starts before it fires, and the looper is then
        // advanced by those 500 ms so that the stop runs.
        controller.stopRecord(500);
        // Recording again while the first stop still waits for its delay.
        assertTrue(controller.startRecord(0, dir, "second"));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForEnd();

        // The delayed stop ends the first recording only.
        assertNull(recorded.error);
        // The delayed stop must finish the first file, not the second.
        assertEquals(new File(dir, "first.amr"), recorded.file);
        // Cleared so that ended() below reflects only the second recording.
        recorded.file = null;
        Thread.sleep(1300);
        idle();
        assertFalse("the second recording goes on", recorded.ended());

        controller.stopRecord(0);
        idle();
        waitForEnd();
        assertNull(recorded.error);
        assertEquals(new File(dir, "second.amr"), recorded.file);
        assertTrue(recorded.duration >= 1);
    }

    @Test
    public void aTooShortRecordingIsDropped() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        assertTrue(controller.startRecord(0, dir, "short"));
        idle();
        // Stopped right after starting with no sleep, so the recording is too short:
        // TOO_SHORT_FAILED is reported and no file is left.
        controller.stopRecord(0);
        idle();
        waitForEnd();

        assertEquals(VoiceRecordChangedListener.ErrorType.TOO_SHORT_FAILED, recorded.error);
        assertNull(recorded.file);
        assertFalse(new File(dir, "short.amr").exists());
    }

    @Test
    public void aCancelledRecordingLeavesNoFile() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        assertTrue(controller.startRecord(0, dir, "cancelled"));
        idle();
        Thread.sleep(100);
        // Cancelled after 100 ms; the listener is told, no file is reported and none remains on
        // disk.
        controller.cancelRecord();
        waitForEnd();

        assertTrue(recorded.cancelled);
        assertNull(recorded.file);
        assertFalse(new File(dir, "cancelled.amr").exists());
    }
}
