/*
 * Builds launch intents for the topic detail screen in two shapes: one carries only a topic id,
 * and the other carries the expert, the topic brief and two flags for preview mode and sharing.
 * The two factories write disjoint sets of keys, so an intent from either one holds only its own
 * extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

public class TopicDetailActivityConfig extends IntentConfig {

    public static final String INPUT_EXPERT_DETAIL = "expert_detail";
    public static final String INPUT_TOPIC_DETAIL = "topic_detail";
    public static final String INPUT_TOPIC_ID = "topicId";
    public static final String INPUT_IS_EXPERT_PREVIEW = "is_expert_preview";
    public static final String INPUT_IS_NEED_SHARE = "is_need_share";

    public TopicDetailActivityConfig(Context context) {
        super(context);
    }

    public static TopicDetailActivityConfig createConfig(Context context, String topicId) {
        TopicDetailActivityConfig conf = new TopicDetailActivityConfig(context);
        Intent intent = conf.getIntent();
        intent.putExtra(INPUT_TOPIC_ID, topicId);
        return conf;
    }

    /**
     * isPreview is stored under is_expert_preview and isNeedShare under is_need_share, both as
     * boolean extras alongside the expert and topic objects.
     */
    public static TopicDetailActivityConfig createConfig(Context context, UserDetail expert, NewTopicBrief topic, boolean isPreview, boolean isNeedShare) {
        TopicDetailActivityConfig conf = new TopicDetailActivityConfig(context);
        Intent intent = conf.getIntent();
        intent.putExtra(INPUT_EXPERT_DETAIL, expert);
        intent.putExtra(INPUT_TOPIC_DETAIL, topic);
        intent.putExtra(INPUT_IS_EXPERT_PREVIEW, isPreview);
        intent.putExtra(INPUT_IS_NEED_SHARE, isNeedShare);
        return conf;
    }

}
