/*
 * Wraps a NewTopicBrief as a list item drawn by ExpertApplyTopicHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyTopicHolder;
import com.baidu.iknow.core.model.NewTopicBrief;

public class NewTopicItem extends RecyclerItem {
    static {
        // Static registration runs once per class load; newCreator builds a new
        // ExpertApplyTopicHolder every time it is called.
        ItemRegistry.register(NewTopicItem.class, new CreatorFactory<NewTopicItem>() {
            @Override
            public ItemBinder<NewTopicItem> newCreator() {
                return new ExpertApplyTopicHolder();
            }
        });
    }

    public NewTopicBrief topic;

    /**
     * Stores the brief as given, null included.
     */
    public NewTopicItem(NewTopicBrief topic) {
        this.topic = topic;
    }
}
