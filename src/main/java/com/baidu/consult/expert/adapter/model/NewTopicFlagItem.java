/*
 * Pairs a NewTopicBrief with a boolean as a list item drawn by TopicPreviewViewHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.TopicPreviewViewHolder;
import com.baidu.iknow.core.model.NewTopicBrief;

public class NewTopicFlagItem extends RecyclerItem {
    static {
        // Registers a TopicPreviewViewHolder factory on class initialization.
        ItemRegistry.register(NewTopicFlagItem.class, new CreatorFactory<NewTopicFlagItem>() {
            @Override
            public ItemBinder<NewTopicFlagItem> newCreator() {
                return new TopicPreviewViewHolder();
            }
        });
    }

    /**
     * There is no constructor of its own, so topic starts null and flag false until assigned.
     */
    public NewTopicBrief topic;

    public boolean flag;

}
