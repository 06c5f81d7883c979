// Stand-in for the wallet/pay SDK's personal-centre plugin entry: the screen currently shown to it.
package com.baidu.wallet.personal;

import android.app.Activity;

public final class WalletPlugin {
    private static CurrentActivityCallback currentActivityCallback;

    private WalletPlugin() {
    }

    public static void setCurrentActivityCallback(CurrentActivityCallback callback) {
        currentActivityCallback = callback;
    }

    public static CurrentActivityCallback getCurrentActivityCallback() {
        return currentActivityCallback;
    }

    public interface CurrentActivityCallback {
        void onCurrentActivity(Activity activity);
    }

    public interface ActivityCallback {
        void onActivityResult(Activity activity);
    }
}
