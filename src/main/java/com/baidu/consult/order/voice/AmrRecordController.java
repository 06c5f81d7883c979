/*
 * Drives AMR voice recording through a main-loop handler. startRecord prepares an AmrRecordTask,
 * which receives this handler, and posts message 12, which starts the task on a new thread after
 * the start delay. stopRecord posts message 11 with the task to stop after the stop delay, and
 * cancelRecord cancels the task at once. RecordHandler turns the remaining message codes into
 * listener calls: 0 started, 1 progress, 2 finished, 3 finished by timeout, 4/6/7 file errors, 5
 * close failure, 8 uninitialized, 9 too short, and 10 cancelled. The task and the listener list
 * are static and shared by all controllers, while the recording flag belongs to each instance.
 */
package com.baidu.consult.order.voice;

import android.os.Handler;
import android.os.Message;

import com.baidu.common.klog.LogDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AmrRecordController extends RecordController {

    /**
     * Shared by every controller, and message 12 reads it when the message fires rather than when
     * it is posted.
     */
    private static AmrRecordTask recordTask;

    private final RecordHandler handler;

    /**
     * Created on the first addListener and holds each listener once.
     */
    private static List<VoiceRecordChangedListener> listeners;

    /**
     * Cleared by stopRecord and cancelRecord straight away, so a new start is accepted before a
     * delayed stop has run.
     */
    private boolean recording = false;

    public AmrRecordController() {
        // The no-argument Handler binds to the constructing thread's Looper, so build the
        // controller on a thread that has one (usually the main thread); every listener call then
        // runs there.
        handler = new RecordHandler();
    }

    /**
     * Returns false while a recording is running or when prepare fails. The task object is reused,
     * unless a delayed stop (message 11) is still pending for it: that stop then ends only the old
     * task and the new recording gets a task of its own.
     */
    @Override public boolean startRecord(int startDelay, String fileAmrFolder, String taskId) {
        LogDispatcher.debug(AmrRecordController.class.getSimpleName(), "startRecord");
        boolean isSucc = false;
        if (!recording) {
            recording = true;
            if (recordTask == null || handler.hasMessages(11)) {
                recordTask = new AmrRecordTask(handler);
            }
            isSucc = recordTask.prepare(fileAmrFolder, taskId);
            if (isSucc) {
                // message 12 starts the recording thread
                handler.sendEmptyMessageDelayed(12, startDelay);
            }
        }
        return isSucc;
    }

    /**
     * Does nothing until a task exists. The stop carries the current task object, so it still ends
     * that task even if a later start swaps in a new one.
     */
    @Override public void stopRecord(int stopDelay) {
        LogDispatcher.debug(AmrRecordController.class.getSimpleName(), "stopRecord");
        if (recordTask != null) {
            // Dropping a pending start means a stop within the start delay keeps the recording
            // thread from ever starting.
            handler.removeMessages(12);
            // message 11 stops the recording task that is running now
            handler.sendMessageDelayed(handler.obtainMessage(11, recordTask), stopDelay);
            recording = false;
        }
    }

    @Override public void cancelRecord() {
        LogDispatcher.debug(AmrRecordController.class.getSimpleName(), "cancelRecord");
        recording = false;
        if (recordTask != null) {
            recordTask.cancel();
        }
    }

    /**
     * The contains check keeps a listener from being called twice per event.
     */
    @Override public void addListener(VoiceRecordChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<VoiceRecordChangedListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override public void removeListener(VoiceRecordChangedListener listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Static, so it keeps no reference to a controller and reaches the task and listeners through
     * the static fields.
     */
    private static class RecordHandler extends Handler {

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_START_RECORD");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            // arg1 is passed on as the start delay.
                            listener.onRecordStarted(msg.arg1);
                        }
                    }
                    break;

                case 11:
                    ((AmrRecordTask) msg.obj).stop();
                    break;

                case 12:
                    // Runs whatever recordTask holds when this message is handled.
                    new Thread(recordTask).start();
                    break;

                case 2:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(), "MSG_SUCC:%s",
                            listeners == null ? 0 : listeners.size());
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            // arg1 is the duration, obj the recorded file, and arg2 the peak
                            // volume, matching the onRecordFinished parameters; false marks a
                            // normal finish.
                            listener.onRecordFinished(msg.arg1, (File) msg.obj, msg.arg2, false);
                        }
                    }
                    break;

                case 3:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_TIME_OUT");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordFinished(msg.arg1, (File) msg.obj, msg.arg2, true);
                        }
                    }
                    break;

                case 1:
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordProgress(msg.arg1, msg.arg2);
                        }
                    }
                    break;

                case 4:
                case 6:
                case 7:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "FILE_CREATE_FAILED");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            // isStorageAvailable returns true as written, so these codes reach
                            // listeners as FILE_CREATE_FAILED.
                            if (VoiceFileUtils.isStorageAvailable()) {
                                listener.onRecordError(VoiceRecordChangedListener.ErrorType.FILE_CREATE_FAILED);
                            } else {
                                listener.onRecordError(VoiceRecordChangedListener.ErrorType.SDCARD_NO_SPACE);
                            }
                        }
                    }
                    break;

                case 5:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_CLOSE_FILE_FAILED");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordError(VoiceRecordChangedListener.ErrorType.CLOSE_FILE_FAILED);
                        }
                    }
                    break;

                case 9:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_TOO_SHORT_FAILED");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordError(VoiceRecordChangedListener.ErrorType.TOO_SHORT_FAILED);
                        }
                    }
                    break;

                case 8:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_UNINITIALIZED_FAILED");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordError(VoiceRecordChangedListener.ErrorType.UNINITIALIZED_FAILED);
                        }
                    }
                    break;

                case 10:
                    LogDispatcher.debug(AmrRecordController.class.getSimpleName(),
                            "MSG_CANCLE_RECORD");
                    if (listeners != null && listeners.size() > 0) {
                        for (VoiceRecordChangedListener listener : listeners) {
                            listener.onRecordCancelled();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
