/*
 * Builds the launch config for an expert's topic list. It adds no extras, so createConfig only
 * wraps the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 专家的经验列表
 */
public class ExpertTopicActivityConfig extends IntentConfig {

    public ExpertTopicActivityConfig(Context context) {
        super(context);
    }

    public static ExpertTopicActivityConfig createConfig(Context context) {
        ExpertTopicActivityConfig config = new ExpertTopicActivityConfig(context);
        return config;
    }
}
