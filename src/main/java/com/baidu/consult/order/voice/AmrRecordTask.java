/*
 * Used in two steps: prepare, on the caller's thread, sets up the file and resets the flags; then
 * run, on a worker thread, writes the header and one frame per tick until stop, cancel, an
 * interrupt or the time limit ends it. stop and cancel only set volatile flags, which the loop
 * reads on each pass. Every path through run ends with exactly one final message to the handler.
 */
package com.baidu.consult.order.voice;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records one AMR file on its own thread and reports to the controller's handler with the codes
 * AmrRecordController reads: 0 started, 1 progress (arg1 seconds, arg2 amplitude), 2 finished and
 * 3 finished by timeout (arg1 seconds, arg2 amplitude, obj file), 4 file not created, 5 file not
 * closed, 8 recorder not initialised, 9 too short, 10 cancelled.
 * The device has no microphone here: the source below is a plain stand-in that gives silence,
 * written as AMR-NB "no data" frames (one per 20 ms), so the file and the timings are real.
 */
public class AmrRecordTask implements Runnable {

    /** In seconds, as VoiceRecordView counts. */
    public static final int MAX_DURATION = 60;

    /** A recording shorter than this (ms) is dropped as too short. */
    public static final int MIN_DURATION_MS = 1000;

    private static final int FRAME_MS = 20;

    /** Frame header of an AMR-NB frame of type 15 (no data): one byte, no payload. */
    private static final byte NO_DATA_FRAME = (byte) 0x7C;

    private final Handler handler;

    /**
     * Set by prepare; run writes to it and deletes it when the recording is dropped.
     */
    private File file;

    private volatile boolean stopped;

    private volatile boolean cancelled;

    public AmrRecordTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Makes the folder and an empty file named taskId.amr in it.
     */
    public boolean prepare(String folder, String taskId) {
        stopped = false;
        cancelled = false;
        // The flags are reset before the checks, so even a failed prepare clears an earlier stop.
        if (folder == null || taskId == null) {
            return false;
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        file = new File(dir, taskId + ".amr");
        // An old file with the same name is deleted; if it cannot be deleted, prepare fails.
        if (file.exists() && !file.delete()) {
            return false;
        }
        return true;
    }

    public void stop() {
        stopped = true;
    }

    public void cancel() {
        cancelled = true;
        // cancel also sets stopped, so the loop exits and the cancelled branch below deletes the
        // file.
        stopped = true;
    }

    @Override
    public void run() {
        OutputStream os;
        try {
            os = new FileOutputStream(file);
            VoiceFileUtils.writeAmrHeader(os);
        } catch (IOException e) {
            // This failure comes before the start message, so listeners see error 4 without any
            // start.
            send(4, 0, 0, null);
            return;
        }
        send(0, 0, 0, null);
        long start = System.currentTimeMillis();
        int lastSecond = 0;
        boolean timeout = false;
        int amplitude = 0;
        try {
            // Each pass writes one frame and sleeps FRAME_MS; progress is sent only when the whole
            // second changes, so elapsed 1004 ms sends second 1 once.
            while (!stopped) {
                os.write(NO_DATA_FRAME);
                long elapsed = System.currentTimeMillis() - start;
                int second = (int) (elapsed / 1000);
                if (second != lastSecond) {
                    lastSecond = second;
                    send(1, second, amplitude, null);
                }
                // At 60000 ms the loop ends as a timeout rather than a stop.
                if (elapsed >= MAX_DURATION * 1000L) {
                    timeout = true;
                    break;
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (IOException e) {
            closeQuietly(os);
            send(4, 0, 0, null);
            return;
        } catch (InterruptedException e) {
            // An interrupt counts as a cancel, so the file is deleted below.
            cancelled = true;
        }
        try {
            os.close();
        } catch (IOException e) {
            // A failure to close reports 5 and leaves the file in place.
            send(5, 0, 0, null);
            return;
        }
        long duration = System.currentTimeMillis() - start;
        if (cancelled) {
            file.delete();
            send(10, 0, 0, null);
        } else if (duration < MIN_DURATION_MS) {
            file.delete();
            send(9, 0, 0, null);
        } else {
            // Seconds are truncated, so 2500 ms gives arg1 2; amplitude stays 0 in this loop.
            send(timeout ? 3 : 2, (int) (duration / 1000), amplitude, file);
        }
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        Message msg = handler.obtainMessage(what, arg1, arg2, obj);
        // Messages are handled on the handler's thread, not on the recording thread.
        handler.sendMessage(msg);
    }

    private static void closeQuietly(OutputStream os) {
        try {
            os.close();
        } catch (IOException ignored) {
        }
    }
}
