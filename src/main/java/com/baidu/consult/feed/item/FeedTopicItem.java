/*
 * Wraps one topic record as a feed row. When the class loads, a static block registers
 * AppointmentViewHolder as the binder that renders rows of this type.
 */
package com.baidu.consult.feed.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.holder.AppointmentViewHolder;
import com.baidu.iknow.core.model.NewTopicIntegrate;

/**
 * Feed流话题列表项
 */
public class FeedTopicItem extends RecyclerItem {

    public NewTopicIntegrate topic;

    public FeedTopicItem(NewTopicIntegrate topic) {
        this.topic = topic;
    }

    static {
        // The registration is keyed by this class, so each FeedTopicItem gets a new
        // AppointmentViewHolder from newCreator.
        ItemRegistry.register(FeedTopicItem.class, new CreatorFactory<FeedTopicItem>() {
            @Override
            public ItemBinder<FeedTopicItem> newCreator() {
                return new AppointmentViewHolder();
            }
        });
    }
}
