/*
 * Keeps one process-wide instance holding the toast last shown and an enabled flag. Every public
 * show variant ends in the private show(String, int). That method drops the request when the flag
 * is off, when AppContext.appContext is not set, or when the message is null or empty. Otherwise
 * it cancels the previous toast before making and showing a new one. destroy() and enable() only
 * flip the flag, and destroy() also cancels whatever toast is still held.
 */
package com.baidu.common.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.common.helper.AppContext;

/**
 * Shows one toast at a time with the application context: a new message replaces the one on
 * screen. destroy() hides the current toast and stops further ones until enable().
 */
public final class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    /**
     * The toast last made, kept so that the next show can cancel it and the new message replaces
     * it instead of waiting behind it.
     */
    private Toast current;
    private boolean enabled = true;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void destroy() {
        enabled = false;
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void show(int resId) {
        Context context = AppContext.appContext;
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void showLong(int resId) {
        Context context = AppContext.appContext;
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private void show(String msg, int duration) {
        Context context = AppContext.appContext;
        // Checked again for the resource variants, which already tested the context themselves: a
        // string resource that resolves to empty text shows nothing.
        if (!enabled || context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, msg, duration);
        current.show();
    }
}
