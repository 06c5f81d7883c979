package com.baidu.consult.video.helper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one permission helper per activity; release() drops the activity's helper when the
 * activity goes away.
 */
public final class RxPermissionsEx {

    private static final Map<Activity, RxPermissionsEx> HELPERS = new WeakHashMap<>();

    private final Activity activity;

    private RxPermissionsEx(Activity activity) {
        this.activity = activity;
    }

    public static synchronized RxPermissionsEx get(Activity activity) {
        RxPermissionsEx helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new RxPermissionsEx(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public static synchronized void release(Activity activity) {
        HELPERS.remove(activity);
    }
}
