/*
 * Builds the launch intent for managing a topic's content, storing the given topic brief under the
 * expert_topic key; the price and title manager configs use the same key string.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

public class TopicContentManagerActivityConfig extends IntentConfig {

    public static final String INPUT_EXPERT_TOPIC = "expert_topic";

    public TopicContentManagerActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, NewTopicBrief topic) {
        IntentConfig intentConfig = new TopicContentManagerActivityConfig(context);
        intentConfig.getIntent().putExtra(INPUT_EXPERT_TOPIC, topic);
        return intentConfig;
    }

}
