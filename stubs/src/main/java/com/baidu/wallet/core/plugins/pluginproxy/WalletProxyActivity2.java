// Stand-in for the wallet/pay SDK's proxy screen that shows a plugin's screen. No plugin apk is
// loaded here, so it ends at once.
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.Activity;
import android.os.Bundle;

public class WalletProxyActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
