/*
 * Builds the launch config for the guide page; it carries no extras, so createConfig only wraps
 * the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 引导页
 */
public class GuideActivityConfig extends IntentConfig {

    public GuideActivityConfig(Context context) {
        super(context);
    }

    public static GuideActivityConfig createConfig(Context context) {
        GuideActivityConfig config = new GuideActivityConfig(context);
        return config;
    }
}
