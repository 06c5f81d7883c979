// Stand-in for the player SDK's LogUtil (com.baidu.cyberplayer, not served by Maven Central): logs
// at or above the set level to android.util.Log.
package com.baidu.cyberplayer.utils;

import android.util.Log;

public final class LogUtil {

    private static int level = Log.DEBUG;

    private LogUtil() {
    }

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
