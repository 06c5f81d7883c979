// Stand-in for the wallet/pay SDK's real-name authentication flow: moves between the
// authentication screens. The screens are named by class name (they are part of the app).
package com.baidu.wallet.rnauth.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class RNAuthFlowManager {
    public static int authFlowType = 0;
    private static final RNAuthFlowManager INSTANCE = new RNAuthFlowManager();
    private static final String UI = "com.baidu.wallet.rnauth.ui.";

    private RNAuthFlowManager() {
    }

    public static RNAuthFlowManager getInstance() {
        return INSTANCE;
    }

    private static void open(Context context, String screen, Intent extras) {
        Intent intent = extras != null ? extras : new Intent();
        intent.setClassName(context, UI + screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Step 1 (public security check) leads to the card list. */
    public void startStepFlow(int flowType, Context context) {
        open(context, "RNAuthCardListActivity", null);
    }

    public void startContextFlow(Context context, int flowType) {
        open(context, "RNAuthCardListActivity", null);
    }

    public void startDefaultFlow(int flowType, Context context) {
        open(context, "RNAuthCardListActivity", null);
    }

    public void restartAuth(Context context) {
        open(context, "RNAuthPublicSecurityActivity", null);
    }

    /** After the card step: the manual authentication step. */
    public void gotoNextStep(Context context, boolean skipped) {
        open(context, "RNAuthManualAuthActivity", null);
    }

    /** Binding a card needs the pay service: nothing opens. */
    public void gotoBindCard(Context context, boolean fromSkip) {
    }

    public void showAuthSuccess(Context context, String title, String subTitle1, String subTitle2, int processType,
            int step) {
        Intent extras = new Intent();
        extras.putExtra("title", title);
        extras.putExtra("detail", subTitle1);
        open(context, "RNAuthSuccessActivity", extras);
    }

    public void showAuthResult(Context context, String title, String detail, String buttonMsg, int processType,
            int step) {
        Intent extras = new Intent();
        extras.putExtra("title", title);
        extras.putExtra("detail", detail);
        extras.putExtra("btn_msg", buttonMsg);
        extras.putExtra("img_type", 0);
        open(context, "RNAuthResultActivity", extras);
    }
}
