// Stand-in for the wallet/pay SDK's apollon LogUtil: writes to android.util.Log.
package com.baidu.apollon.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void errord(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
