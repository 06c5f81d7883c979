// Stand-in for the player SDK's SessionStats (com.baidu.cyberplayer, not served by Maven Central):
// what the current playback session is; kept in memory only.
package com.baidu.cyberplayer.utils;

import android.content.Context;

public final class SessionStats {

    private static SessionStats instance;

    private String accessKey;
    private String sdkVersion;
    private String videoPath;

    private SessionStats() {
    }

    public static synchronized SessionStats getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStats();
        }
        return instance;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
