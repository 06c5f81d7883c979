// Stand-in for the wallet/pay SDK's HCE (phone as a card) helper: there is no HCE here.
package com.baidu.wallet.hce;

import android.content.Context;

public final class HceHelper {
    private static final HceHelper INSTANCE = new HceHelper();

    private HceHelper() {
    }

    public static HceHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void prepare() {
    }
}
