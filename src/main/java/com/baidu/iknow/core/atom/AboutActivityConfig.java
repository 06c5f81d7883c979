/*
 * Builds the launch config for the about page; it carries no extras, so createConfig only wraps
 * the one-argument base constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 关于页面
 */
public class AboutActivityConfig extends IntentConfig {

    public AboutActivityConfig(Context context) {
        super(context);
    }

    public static AboutActivityConfig createConfig(Context context) {
        AboutActivityConfig config = new AboutActivityConfig(context);
        return config;
    }
}
