/*
 * Shows a short toast from any thread by sending the call to the main thread when needed. A static
 * Handler bound to the application's main looper carries the posted work, and a shared ToastUtils
 * instance displays the text.
 */
package com.baidu.common.widgets.dialog;

import android.os.Handler;
import android.os.Looper;

import com.baidu.common.helper.AppContext;
import com.baidu.common.widgets.ToastUtils;

public class MainThreadToast {
    /**
     * Built once, when the class is first used, so AppContext.appContext must already be set by
     * then.
     */
    private static Handler mainHandler = new Handler(AppContext.appContext.getMainLooper());

    private static ToastUtils toast = ToastUtils.getInstance();

    @Deprecated
    private static void showToast(String msg, boolean longtime) {
        if (longtime) {
            toast.showLong(msg);
        } else {
            toast.show(msg);
        }
    }

    @Deprecated
    public static void showMessage(final String message) {
        // Off the main thread the toast is posted to the main looper; on it, the toast is shown
        // directly without a post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                public void run() {
                    showToast(message, false);
                }
            });
        } else {
            showToast(message, false);
        }
    }
}
