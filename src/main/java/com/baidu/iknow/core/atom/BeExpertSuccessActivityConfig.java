/*
 * Builds the launch config for the notice shown when becoming an expert succeeds. It adds no
 * extras, so createConfig is a plain wrapper around the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 成为专家成功提示
 */
public class BeExpertSuccessActivityConfig extends IntentConfig {

    public BeExpertSuccessActivityConfig(Context context) {
        super(context);
    }

    public static BeExpertSuccessActivityConfig createConfig(Context context) {
        BeExpertSuccessActivityConfig config = new BeExpertSuccessActivityConfig(context);
        return config;
    }
}
