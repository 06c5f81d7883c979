/*
 * Builds the launch config for the brand strategy page. The page is chosen by one int gather id
 * stored under INPUT_KEY_GATHER_ID.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 品牌攻略
 */
public class BrandStrategyActivityConfig extends IntentConfig {

    public static final String INPUT_KEY_GATHER_ID = "gatherId";

    public BrandStrategyActivityConfig(Context context) {
        super(context);
    }

    /**
     * The id is stored as an int, so a receiver must read it with getIntExtra.
     */
    public static BrandStrategyActivityConfig createConfig(Context context, int gatherId) {
        BrandStrategyActivityConfig config = new BrandStrategyActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_KEY_GATHER_ID, gatherId);
        return config;
    }
}
