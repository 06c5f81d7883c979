// Stand-in for the wallet/pay SDK's own start: nothing to prepare without the pay service.
package com.baidu.wallet.startup;

import android.content.Context;

public final class WalletStartup {
    private static boolean started;

    private WalletStartup() {
    }

    public static synchronized void init(Context context) {
        started = true;
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
