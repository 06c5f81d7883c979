/*
 * Abstract recorder API that ChatRoomActivity drives from touches; an implementation reports
 * start, progress, finish, cancel and error to the registered VoiceRecordChangedListener objects.
 */
package com.baidu.consult.order.voice;

/**
 * 录音控制器: starts, stops and cancels a recording and tells listeners how it goes.
 */
public abstract class RecordController {

    /**
     * Starts recording into fileFolder after startDelay ms; taskId names the file.
     *
     * @return false when a recording is already running or the file cannot be prepared
     */
    public abstract boolean startRecord(int startDelay, String fileFolder, String taskId);

    public abstract void stopRecord(int stopDelay);

    public abstract void cancelRecord();

    public abstract void addListener(VoiceRecordChangedListener listener);

    public abstract void removeListener(VoiceRecordChangedListener listener);
}
