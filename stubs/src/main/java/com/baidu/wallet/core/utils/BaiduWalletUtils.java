// Stand-in for the wallet/pay SDK's BaiduWalletUtils: screen transitions.
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.content.Context;

public final class BaiduWalletUtils {
    private BaiduWalletUtils() {
    }

    public static void startActivityAnim(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public static void finishActivityAnim(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    public static void overridePendingTransitionNoAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
