// Stand-in for the wallet/pay SDK's privacy protection: the pay password asked before the
// balance or the records open. No password service stands behind it, so no protection is ever set
// and the screen asked for opens directly.
package com.baidu.wallet.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class PrivacyProtectionCheck {
    private static final PrivacyProtectionCheck INSTANCE = new PrivacyProtectionCheck();

    private PrivacyProtectionCheck() {
    }

    public static PrivacyProtectionCheck getInstance() {
        return INSTANCE;
    }

    /** Whether the pay password must be asked first: never, with no password service. */
    public boolean isChecked(Context context) {
        return false;
    }

    public void checkPwdActivity(Context context, long serviceId) {
        checkPwdActivity(context, serviceId, true);
    }

    public void checkPwdActivity(Context context, long serviceId, boolean withAnim) {
        String target;
        if (serviceId == 32L) {
            target = "com.baidu.wallet.balance.WalletBalanceActivity";
        } else if (serviceId == 16L) {
            target = "com.baidu.wallet.personal.ui.MyTransRecordsActivity";
        } else if (serviceId == 8192L) {
            target = "com.baidu.wallet.balance.CashBackAccumulateActivity";
        } else {
            return;
        }
        start(context, new Intent().setClassName(context, target), withAnim);
    }

    public void checkPwdActivityForTransRecords(Context context, String type, boolean withAnim) {
        Intent intent = new Intent().setClassName(context, "com.baidu.wallet.personal.ui.MyTransRecordsActivity");
        intent.putExtra("transrecord_type", type);
        start(context, intent, withAnim);
    }

    private static void start(Context context, Intent intent, boolean withAnim) {
        intent.putExtra("with_anim", withAnim);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
