/*
 * Builds the launch config for the topic list on the discovery screen. It adds no extras, so
 * createConfig only wraps the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 发现界面的经验列表
 */
public class DiscoveryTopicListActivityConfig extends IntentConfig {

    public DiscoveryTopicListActivityConfig(Context context) {
        super(context);
    }

    public static DiscoveryTopicListActivityConfig createConfig(Context context) {
        DiscoveryTopicListActivityConfig config = new DiscoveryTopicListActivityConfig(context);
        return config;
    }
}
