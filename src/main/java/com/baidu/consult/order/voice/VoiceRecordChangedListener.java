package com.baidu.consult.order.voice;

import java.io.File;

/**
 * 录音变化监听器
 */
public interface VoiceRecordChangedListener {

    /**
     * 开始录制
     */
    void onRecordStarted(int startDelay);

    /**
     * 录制过程
     */
    void onRecordProgress(int currentRecordedDuration, int maxRecordingDuration);

    /**
     * @param finalSDuration    录制时长
     * @param record            录制输出的文件
     * @param maxRecordingAmple 录制过程的音量
     * @param recordTimeout     是否录制超时
     */
    void onRecordFinished(int finalSDuration, File record, int maxRecordingAmple, boolean recordTimeout);

    /**
     * 录制被取消
     */
    void onRecordCancelled();

    /**
     * 录制过程失败
     */
    void onRecordError(ErrorType type);

    /**
     * In AmrRecordController, messages 4, 6 and 7 become FILE_CREATE_FAILED or SDCARD_NO_SPACE; 5
     * becomes CLOSE_FILE_FAILED, 8 UNINITIALIZED_FAILED and 9 TOO_SHORT_FAILED.
     */
    public static enum ErrorType {
        FILE_CREATE_FAILED, SDCARD_NO_SPACE, CLOSE_FILE_FAILED, NEW_AMR_FAILED, UNINITIALIZED_FAILED, TOO_SHORT_FAILED, OTHER_ERROR;
    }

}
