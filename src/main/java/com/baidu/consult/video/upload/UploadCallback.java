/*
 * Callback for upload progress, finish and pause, plus the success flag and VideoBrief of release
 * and edit-release results.
 */
package com.baidu.consult.video.upload;

import com.baidu.iknow.core.model.VideoBrief;

public interface UploadCallback {
    void onProgressUpdate(int uploaded);
    void onUploadFinish(boolean success);
    void onUploadPause();
    void onRelease(boolean success, VideoBrief videoBrief);
    void onEditRelease(boolean success, VideoBrief videoBrief);
}
