// Stand-in for the wallet/pay SDK's ActivityHelper: the open wallet screens, to close together.
package com.baidu.wallet.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityHelper {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityHelper() {
    }

    public static synchronized void register(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized void finishAll() {
        for (Activity a : new ArrayList<>(ACTIVITIES)) {
            a.finish();
        }
        ACTIVITIES.clear();
    }
}
