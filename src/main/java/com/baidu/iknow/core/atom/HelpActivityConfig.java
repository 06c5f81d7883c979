/*
 * Builds the launch config for the help page. There are two entry points: createConfig adds
 * nothing, and createTopicConfig marks the launch as coming from a topic-related page.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 帮助界面
 */
public class HelpActivityConfig extends IntentConfig {

    // 是否从经验相关页面过来
    public static final String INPUT_IS_FROM_TOPIC = "isTopic";

    public HelpActivityConfig(Context context) {
        super(context);
    }

    /**
     * INPUT_IS_FROM_TOPIC is absent here, so a reader sees whatever default it passes to
     * getBooleanExtra.
     */
    public static HelpActivityConfig createConfig(Context context) {
        HelpActivityConfig config = new HelpActivityConfig(context);
        return config;
    }

    /**
     * 从经验相关页面过来
     */
    public static HelpActivityConfig createTopicConfig(Context context) {
        HelpActivityConfig config = new HelpActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_IS_FROM_TOPIC, true);
        return config;
    }
}
