/*
 * An abstract printer whose level methods map to android.util.Log priorities and all go through
 * println; only warnWithThrowable passes a throwable. Subclasses decide what to do with each line
 * and can use format to apply the params.
 */
package com.baidu.common.klog;

import android.util.Log;

public abstract class LogPrinter {
    public void debug(String tag, String msg, Object... params) {
        println(Log.DEBUG, tag, null, msg, params);
    }

    public void info(String tag, String msg, Object... params) {
        println(Log.INFO, tag, null, msg, params);
    }

    public void warnWithThrowable(String tag, Throwable e, String msg, Object... params) {
        println(Log.WARN, tag, e, msg, params);
    }

    public void warn(String tag, String msg, Object... params) {
        println(Log.WARN, tag, null, msg, params);
    }

    public void error(String tag, String msg, Object... params) {
        println(Log.ERROR, tag, null, msg, params);
    }

    public abstract void println(int level, String tag, Throwable throwable, String msg, Object... params);

    /**
     * Returns msg unchanged if it is null or if String.format throws, for example "%d" with a
     * string param.
     */
    public String format(String msg, Object... params) {
        if (msg != null) {
            try {
                msg = String.format(msg, params);
            } catch (Exception e) {
                // Swallow
            }
        }
        return msg;
    }
}
