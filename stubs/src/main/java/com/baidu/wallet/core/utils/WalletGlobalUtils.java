// Stand-in for the wallet/pay SDK's WalletGlobalUtils: shows and dismisses the wallet screens'
// managed dialogs by id.
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public final class WalletGlobalUtils {
    private static ProgressDialog loadingDialog;

    private WalletGlobalUtils() {
    }

    public static void safeShowDialog(Activity activity, int id, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showDialog(id);
    }

    public static void safeDismissDialog(Activity activity, int id) {
        if (activity == null) {
            return;
        }
        try {
            activity.removeDialog(id);
        } catch (IllegalArgumentException ignored) {
            // never shown
        }
    }

    public static void showLoadingDialog(Context context) {
        DismissLoadingDialog();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public static void DismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (RuntimeException ignored) {
                // window already gone
            }
            loadingDialog = null;
        }
    }
}
