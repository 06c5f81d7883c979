/*
 * Forwards debug, verbose and warning messages to android.util.Log only while the global enabled
 * flag is set; when it is off, each method logs nothing and returns 0.
 */
package com.baidu.iknow.imageloader.cache;

import android.util.Log;

/**
 * 日志输出
 *
 */
public class Logger {
    public static boolean enabled = false;

    public static int debug(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.d(tag, msg);
    }

    public static int verbose(String tag, String msg) {
        if (!enabled) {
            return 0;
        }

        return Log.v(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return 0;
        }

        return Log.w(tag, msg, tr);
    }
}
