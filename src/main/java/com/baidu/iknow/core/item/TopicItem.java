/*
 * List item wrapping one NewTopicIntegrate, registered at class initialization with a
 * TopicListAdapter built with 0, so the registry maps this class to it.
 */
package com.baidu.iknow.core.item;

import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.adapter2.TopicListAdapter;
import com.baidu.iknow.core.model.NewTopicIntegrate;

public class TopicItem extends Item {
    public NewTopicIntegrate topic;

    static {
        ItemTypeRegistry.register(TopicItem.class, new TopicListAdapter(0));
    }
}
