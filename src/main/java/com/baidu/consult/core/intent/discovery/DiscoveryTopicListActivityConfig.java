/*
 * Intent configuration with no extras. The static createConfig builds an instance and returns it
 * as a plain IntentConfig, the same as the public constructor would.
 */
package com.baidu.consult.core.intent.discovery;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 发现 - 栏目页面
 */
public class DiscoveryTopicListActivityConfig extends IntentConfig {

    public DiscoveryTopicListActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new DiscoveryTopicListActivityConfig(context);
    }
}
