/*
 * Holds a NewTopicBrief as a list item, and on class initialization registers a single
 * TopicDetailContentItem, built with 0, for NewTopicSummary in ItemTypeRegistry.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.home.adapter2.TopicDetailContentItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.NewTopicBrief;

public class NewTopicSummary extends Item {

    static {
        ItemTypeRegistry.register(NewTopicSummary.class, new TopicDetailContentItem(0));
    }

    public NewTopicBrief topic;
}
