/*
 * Plugin subclass that adds nothing beyond its base class's onCreate.
 */
package com.baidu.wallet.balance;

import android.os.Bundle;

import com.baidu.wallet.core.plugins.pluginfake.Plugin;

public final class WalletPlugin extends Plugin {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
