/*
 * Shows short or long Android toasts, using either a caller's Context or the application context
 * saved by init. init must run before showShortToast or showLongToast, since both read that stored
 * context.
 */
package com.baidu.consult.core.util2;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context appContext;

    private static volatile ToastUtils instance = null;

    // 初始化
    public static void init(Application application) {
        // Keeps the application context rather than an activity, so the static field does not hold
        // on to a screen.
        appContext = application.getApplicationContext();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出 Toast
     *
     * @param text 文本内容
     */
    public static Toast showShortToast(String text) {
        Toast toastStart = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        toastStart.show();
        // Returning the shown Toast lets the caller cancel it before it times out.
        return toastStart;
    }

    /**
     * 弹出 Toast
     *
     * @param text 文本内容
     */
    public static Toast showLongToast(String text) {
        Toast toastStart = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
        toastStart.show();
        return toastStart;
    }

}
