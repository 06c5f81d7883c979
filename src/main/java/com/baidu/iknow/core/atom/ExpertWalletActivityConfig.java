/*
 * Builds the launch config for the expert wallet page. It adds no extras, so createConfig is a
 * plain wrapper around the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 专家钱包页面
 */
public class ExpertWalletActivityConfig extends IntentConfig {

    public ExpertWalletActivityConfig(Context context) {
        super(context);
    }

    public static ExpertWalletActivityConfig createConfig(Context context) {
        ExpertWalletActivityConfig config = new ExpertWalletActivityConfig(context);
        return config;
    }
}
