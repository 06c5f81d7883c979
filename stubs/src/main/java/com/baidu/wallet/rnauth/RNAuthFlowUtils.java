// Stand-in for the wallet/pay SDK's real-name authentication flow end points: each end closes the
// authentication screens and tells the caller of BaiduPay.doRNAuth nothing more (the stand-in pay
// service already answered it).
package com.baidu.wallet.rnauth;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RNAuthFlowUtils {
    private static final List<Activity> SCREENS = new ArrayList<>();
    private static int lastResult = -1;

    private RNAuthFlowUtils() {
    }

    public static synchronized void addScreen(Activity activity) {
        SCREENS.add(activity);
    }

    private static synchronized void closeAll(int result) {
        lastResult = result;
        for (Activity a : new ArrayList<>(SCREENS)) {
            a.finish();
        }
        SCREENS.clear();
    }

    /** 0 finished, 1 cancelled, 2 exited, -1 none yet. */
    public static synchronized int getLastResult() {
        return lastResult;
    }

    public static void finishAuth() {
        closeAll(0);
    }

    public static void cancelAuth(Context context) {
        closeAll(1);
    }

    public static void exitAuth(Context context) {
        closeAll(2);
    }

    public static void handleBackPressed(Context context) {
        closeAll(1);
    }

    public static void handleAuthingBackPressed() {
        closeAll(1);
    }
}
