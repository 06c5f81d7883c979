// Stand-in for the crash-reporting SDK (com.baidu.crabsdk): it keeps the channel and the user's
// custom values and writes each reported exception to the log with them; nothing is uploaded.
package com.baidu.crabsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrabSDK {

    private static final String TAG = "CrabSDK";

    private static final Map<String, String> customValues = new LinkedHashMap<String, String>();
    private static String channel;
    private static String appKey;
    private static String currentPage;

    public static synchronized void init(Context context, String key) {
        appKey = key;
    }

    public static synchronized void setChannel(String value) {
        channel = value;
    }

    public static synchronized void setUsersCustomKV(String key, String value) {
        customValues.put(key, value);
    }

    public static synchronized void onResume(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    public static synchronized void onPause(Activity activity) {
        currentPage = null;
    }

    public static synchronized void uploadException(Throwable e) {
        Log.e(TAG, "exception (app " + appKey + ", channel " + channel + ", page " + currentPage
                + ", " + customValues + ")", e);
    }
}
