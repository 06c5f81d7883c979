/*
 * Builds the launch config for the page shown while an expert application awaits a reply. It adds
 * no extras, so createConfig only wraps the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 等待申请回复的页面
 */
public class BeExpertReplyActivityConfig extends IntentConfig {

    public BeExpertReplyActivityConfig(Context context) {
        super(context);
    }

    public static BeExpertReplyActivityConfig createConfig(Context context) {
        BeExpertReplyActivityConfig config = new BeExpertReplyActivityConfig(context);
        return config;
    }
}
