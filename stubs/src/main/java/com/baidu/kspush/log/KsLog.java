// Stand-in for the push SDK's event-statistics library (KsLog): keeps its settings and builds the
// key/value maps that KsTracker sends. The real library uploads to a statistics server; this one
// keeps the events in the process (see KsTracker).
package com.baidu.kspush.log;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class KsLog {

    private static volatile boolean sInitCompleted;
    private static Map<String, Object> sSettings = new LinkedHashMap<>();

    public static boolean getInitCompleted() {
        return sInitCompleted;
    }

    /** keyValues: key, value, key, value, ... */
    public static synchronized void init(Context context, Object... keyValues) {
        sSettings = buildMap(keyValues);
        sInitCompleted = true;
    }

    public static Map<String, Object> getSettings() {
        return sSettings;
    }

    /** A map of the pairs key, value, key, value, ...; a key without a value maps to null. */
    public static Map<String, Object> buildMap(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                map.put(String.valueOf(keyValues[i]), i + 1 < keyValues.length ? keyValues[i + 1] : null);
            }
        }
        return map;
    }

    /** The entries of both maps; those of the second win. */
    public static Map<String, Object> mergeMap(Map<String, Object> first, Map<String, Object> second) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (first != null) {
            map.putAll(first);
        }
        if (second != null) {
            map.putAll(second);
        }
        return map;
    }
}
