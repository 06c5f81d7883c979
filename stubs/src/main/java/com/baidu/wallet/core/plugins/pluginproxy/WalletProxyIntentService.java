// Stand-in for the wallet/pay SDK's proxy service that runs a plugin's service. No plugin apk is
// loaded here, so the work is dropped.
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.IntentService;
import android.content.Intent;

public class WalletProxyIntentService extends IntentService {
    public WalletProxyIntentService() {
        super("WalletProxyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
