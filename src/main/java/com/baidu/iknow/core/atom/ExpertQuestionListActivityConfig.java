/*
 * Builds the launch config for an expert's question list. The expert is identified by one String
 * id under INPUT_EXPERT_ID.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 专家问题列表
 */
public class ExpertQuestionListActivityConfig extends IntentConfig {

    public static final String INPUT_EXPERT_ID = "expertId";

    public ExpertQuestionListActivityConfig(Context context) {
        super(context);
    }

    /**
     * expertId is written as given; a null id still sets the key, with a null value.
     */
    public static ExpertQuestionListActivityConfig createConfig(Context context, String expertId) {
        ExpertQuestionListActivityConfig config = new ExpertQuestionListActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_ID, expertId);
        return config;
    }
}
