// Stand-in for the mobile statistics SDK (com.baidu.mobstat): it counts page views and events in
// memory and writes them to the log; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";

    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
    private static String channel;

    public static synchronized void setAppChannel(Context context, String value, boolean withCuid) {
        channel = value;
    }

    public static synchronized void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), System.currentTimeMillis());
    }

    public static synchronized void onPause(Context context) {
        pageEnd(context.getClass().getName());
    }

    public static synchronized void onResume(Fragment fragment) {
        resumedAt.put(fragment.getClass().getName(), System.currentTimeMillis());
    }

    public static synchronized void onPause(Fragment fragment) {
        pageEnd(fragment.getClass().getName());
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " [" + label + "] channel " + channel);
    }

    public static synchronized void onErised(Context context, String sources, String eventId, String label) {
        Log.i(TAG, "erised " + eventId + " from " + sources + " [" + label + "]");
    }

    private static void pageEnd(String page) {
        Long start = resumedAt.remove(page);
        if (start != null) {
            Log.i(TAG, "page " + page + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
