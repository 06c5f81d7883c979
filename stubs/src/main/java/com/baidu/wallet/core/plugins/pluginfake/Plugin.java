// Stand-in for the wallet/pay SDK's plugin entry class (each plugin's <package>.WalletPlugin).
package com.baidu.wallet.core.plugins.pluginfake;

import android.os.Bundle;

public class Plugin {
    private boolean created;

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public boolean isCreated() {
        return created;
    }
}
