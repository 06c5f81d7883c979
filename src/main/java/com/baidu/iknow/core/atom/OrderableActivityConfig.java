/*
 * Creates a config holding a list of topic briefs under "topic_list". It is typed as
 * OrderableActivityConfig.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

import java.util.ArrayList;
import java.util.List;

public class OrderableActivityConfig extends IntentConfig {

    public static final String INPUT_TOPIC_LIST = "topic_list";

    public OrderableActivityConfig(Context context) {
        super(context);
    }

    public static OrderableActivityConfig createConfig(Context context,
            List<NewTopicBrief> topicList) {
        OrderableActivityConfig c = new OrderableActivityConfig(context);
        // The new ArrayList copy makes the extra Serializable for any List type and freezes its
        // contents now. A null topicList throws NullPointerException.
        c.getIntent().putExtra(OrderableActivityConfig.INPUT_TOPIC_LIST,
                new ArrayList<NewTopicBrief>(topicList));
        return c;
    }
}
