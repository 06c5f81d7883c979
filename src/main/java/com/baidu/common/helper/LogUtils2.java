/*
 * Debug-only logging wrappers: each method forwards to android.util.Log at its own level only when
 * AppEnvironment.isDebuggable() is true. That check reads the ApplicationInfo flags from
 * AppContext.appContext on every call, so nothing is logged before that context is set or in a
 * non-debuggable build.
 */
package com.baidu.common.helper;

import android.util.Log;

public class LogUtils2 {

    /**
     * 只在debug模式中输出error级别的日志信息
     */
    public static void logError(String TAG, String msg) {

        if (AppEnvironment.isDebuggable()) {
            Log.e(TAG, msg);
        }

    }

    /**
     * 只在debug模式中输出 throwable 异常
     */
    public static void logErrorWithThrowable(String TAG, String msg,
                                             Throwable throwable) {

        if (AppEnvironment.isDebuggable()) {
            Log.e(TAG, msg, throwable);
        }

    }

    /**
     * 只在debug模式中输出warning日志信息
     */
    public static void logWarning(String TAG, String msg) {

        if (AppEnvironment.isDebuggable()) {
            Log.w(TAG, msg);
        }
    }

    /**
     * 只在debug模式中输出info 级别的日志
     */
    public static void logInfo(String TAG, String msg) {

        if (AppEnvironment.isDebuggable()) {
            Log.i(TAG, msg);
        }

    }

    /**
     * 只在debug模式中输出 debug级别的日志
     */
    public static void logDebug(String TAG, String msg) {

        if (AppEnvironment.isDebuggable()) {
            Log.d(TAG, msg);
        }
    }
}
