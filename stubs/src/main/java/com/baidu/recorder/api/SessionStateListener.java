// Stand-in for the video recorder SDK's SessionStateListener (com.baidu.recorder, not served by
// Maven Central): a live session's state changes; 0 is success, negative codes are errors.
package com.baidu.recorder.api;

public interface SessionStateListener {

    void onSessionPrepared(int errorCode);

    void onSessionStarted(int errorCode);

    void onSessionStopped(int errorCode);

    void onSessionError(int errorCode);
}
