/*
 * Wraps a NewTopicBrief as a list item. When the class is initialized, it registers
 * ExpertTopicViewHolder with ItemRegistry as its binder.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertTopicViewHolder;
import com.baidu.iknow.core.model.NewTopicBrief;

public class NewTopicItem extends RecyclerItem {
    static {
        // Each newCreator call returns a new binder rather than a shared instance, so each holder
        // gets its own view fields.
        ItemRegistry.register(NewTopicItem.class, new CreatorFactory<NewTopicItem>() {
            @Override
            public ItemBinder<NewTopicItem> newCreator() {
                return new ExpertTopicViewHolder();
            }
        });
    }

    public NewTopicBrief newTopic;

    public NewTopicItem(NewTopicBrief newTopic) {
        this.newTopic = newTopic;
    }
}
