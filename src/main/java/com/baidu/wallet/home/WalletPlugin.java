/*
 * Plugin entry with no behavior beyond the base Plugin; onCreate only delegates to the superclass.
 */
package com.baidu.wallet.home;

import android.os.Bundle;

import com.baidu.wallet.core.plugins.pluginfake.Plugin;

/**
 * 钱包插件
 */
public final class WalletPlugin extends Plugin {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
