/*
 * Does not write to logcat. Calls at or above minLevel become ErrorLogItems queued through
 * LogDispatcher, carrying the formatted message plus the root cause's simple class name and stack
 * trace.
 */
package com.baidu.common.klog;

import android.util.Log;

public class LogcatPrinter extends LogPrinter {
    // 最小的上传等级，默认只上传错误日志
    private int minLevel = Log.ERROR;

    public void setMinLevel(int level) {
        minLevel = level;
    }

    /**
     * Compares Log priorities: with the default ERROR (6), warn (5) is dropped and error (6) is
     * kept.
     */
    public boolean isLoggable(int level) {
        return level >= minLevel;
    }

    @Override
    public void println(int errorLevel, String tag, Throwable throwable, String msg, Object... params) {
        if (isLoggable(errorLevel)) {
            // Only the innermost cause is reported, so the types and traces of wrapping exceptions
            // are not kept.
            throwable = findRootCause(throwable);

            msg = format(msg, params);

            // Empty strings, not null, are stored when no throwable is given.
            String trace = throwable == null ? "" : Log.getStackTraceString(throwable);
            String exception = throwable == null ? "" : throwable.getClass().getSimpleName();

            LogDispatcher.addLog(new ErrorLogItem(errorLevel, tag, msg, exception, trace));
        }
    }

    private Throwable findRootCause(Throwable t) {
        if (t == null)
            return null;

        while (true) {
            Throwable p = t.getCause();
            if (p == null) {
                return t;
            }
            t = p;
        }
    }
}
