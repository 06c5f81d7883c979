// Stand-in for the wallet/pay SDK's pay-by-password screen of the scan code pay. No pay service
// stands behind it: it ends at once, unpaid.
package com.baidu.wallet.scancode.ui;

import android.app.Activity;
import android.os.Bundle;

public class ScanCodePwdPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
