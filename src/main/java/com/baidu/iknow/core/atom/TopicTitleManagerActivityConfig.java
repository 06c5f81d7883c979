/*
 * Builds the launch intent for editing a topic's title, storing the topic brief under the
 * expert_topic key, the same key string the content and price manager configs use.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

public class TopicTitleManagerActivityConfig extends IntentConfig {

    public static final String INPUT_EXPERT_TOPIC = "expert_topic";

    public TopicTitleManagerActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, NewTopicBrief topic) {
        IntentConfig config = new TopicTitleManagerActivityConfig(context);
        config.getIntent().putExtra(INPUT_EXPERT_TOPIC, topic);
        return config;
    }

}
