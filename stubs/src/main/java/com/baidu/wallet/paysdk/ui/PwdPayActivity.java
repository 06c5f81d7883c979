// Stand-in for the wallet/pay SDK's pay-by-password screen (withdrawal). No pay service stands behind it: it ends at once, unpaid.
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class PwdPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No pay service: the password pay ends at once, unpaid.
        setResult(RESULT_CANCELED);
        finish();
    }
}
