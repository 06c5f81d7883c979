// Stand-in for the wallet/pay SDK's PayCallBackManager: a pay the user gives up ends the pay
// screens.
package com.baidu.wallet.paysdk;

import android.app.Activity;

public final class PayCallBackManager {
    private PayCallBackManager() {
    }

    public static void callBackClientCancel(Activity activity, String from) {
        if (activity != null) {
            activity.finish();
        }
    }
}
