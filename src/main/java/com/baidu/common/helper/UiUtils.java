/*
 * Small UI helpers that read the screen size from an Activity or Context and show or hide the soft
 * keyboard for the Activity's focused view.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    // 获得屏幕高度
    public static int getScreenHeight(Activity c) {

        // Fills the metrics from the window's default display, whereas getScreenWidth reads them
        // from the Context's resources.
        DisplayMetrics metric = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    // 获得屏幕宽度
    public static int getScreenWidth(Context c) {

        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 打开键盘
     */
    public static void showKeyboard(Activity activity) {

        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is tied to a focused view, so nothing happens when no view has focus.
            if (activity.getCurrentFocus() != null) {

                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }
    }

    /**
     * 关闭键盘
     */
    public static void hideKeyboard(Activity activity) {

        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (activity.getCurrentFocus() != null) {

                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
