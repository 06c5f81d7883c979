// Stand-in for the wallet/pay SDK's statistics module: keeps the events it is told about in memory
// (nothing is sent anywhere).
package com.baidu.apollon.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PayStatisticsUtil {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static Object settings;

    private PayStatisticsUtil() {
    }

    private static void record(String kind, String id, Object value) {
        EVENTS.add(kind + ":" + id + (value == null ? "" : "=" + value));
    }

    /** The events recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    public static void initStatisticsModule(Context context, Object statSettings) {
        settings = statSettings;
    }

    public static void onEvent(Context context, String id) {
        record("event", id, null);
    }

    public static void onEventWithValue(Context context, String id, String value) {
        record("event", id, value);
    }

    public static void onEventWithValues(Context context, String id, Collection<String> values) {
        record("event", id, values);
    }

    public static void onEventStart(Context context, String id) {
        record("start", id, null);
    }

    public static void onEventEnd(Context context, String id, int code) {
        record("end", id, code);
    }

    public static void onPush(Context context, String page) {
        record("push", page, null);
    }

    public static void onIn(Context context, String page, long elapsed) {
        record("in", page, null);
    }

    public static void onOut(Context context, String page) {
        record("out", page, null);
    }

    public static void onBack(Context context, String page) {
        record("back", page, null);
    }
}
