/*
 * Any intent delivered to it finishes the activity it was built with; the isFinishing check keeps
 * a second broadcast from calling finish again.
 */
package com.baidu.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes its activity when the app-wide exit broadcast arrives. */
public class ExitBroadcastReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ExitBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
