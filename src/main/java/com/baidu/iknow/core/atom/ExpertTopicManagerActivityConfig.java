/*
 * Builds the launch config for the expert topic editing screen. It either passes an existing topic
 * with an expert-application flag, or, through createNewTopicConfig, only sets that flag to true
 * and passes no topic.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

/**
 * Expert Topic Manager configuration.
 */
public class ExpertTopicManagerActivityConfig extends IntentConfig {

    // NewTopicBrief
    public static final String INPUT_EXPERT_TOPIC = "expert_topic";

    // boolean
    public static final String INPUT_IS_EXPERT_APPLY = "is_expert_apply";

    public ExpertTopicManagerActivityConfig(Context context) {
        super(context);
    }

    /**
     * The return type is the base IntentConfig. Both extras are always written, even when
     * expertTopic is null.
     */
    public static IntentConfig createConfig(Context context, NewTopicBrief expertTopic,
            boolean isExpertApply) {
        IntentConfig config = new ExpertTopicManagerActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_TOPIC, expertTopic);
        intent.putExtra(INPUT_IS_EXPERT_APPLY, isExpertApply);
        return config;
    }

    /**
     * Unlike createConfig(ctx, null, true), this overload leaves INPUT_EXPERT_TOPIC absent instead
     * of null. A reader using getSerializableExtra or getParcelableExtra gets null either way.
     */
    public static IntentConfig createNewTopicConfig(Context context) {
        IntentConfig config = new ExpertTopicManagerActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_IS_EXPERT_APPLY, true);
        return config;
    }
}
