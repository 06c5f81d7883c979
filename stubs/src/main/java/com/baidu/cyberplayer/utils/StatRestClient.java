// Stand-in for the player SDK's StatRestClient (com.baidu.cyberplayer, not served by Maven
// Central): playback statistics. The maker's statistics service is not reached; the reports are
// logged.
package com.baidu.cyberplayer.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class StatRestClient {

    private static StatRestClient instance;

    private StatRestClient() {
    }

    public static synchronized StatRestClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatRestClient();
        }
        return instance;
    }

    private static void report(String what, String path, Object param) {
        Log.d("StatRestClient", what + " " + path + (param == null ? "" : " " + param));
    }

    public void reportPause(String path) {
        report("pause", path, null);
    }

    public void reportSeek(String path, JSONObject param) {
        report("seek", path, param);
    }

    public void reportError(String path, int errCode, String msg) {
        report("error " + errCode, path, msg);
    }

    public void reportPrepared(String path, JSONObject param) {
        report("prepared", path, param);
    }

    public void reportCompletion(String path, JSONObject param) {
        report("completion", path, param);
    }
}
