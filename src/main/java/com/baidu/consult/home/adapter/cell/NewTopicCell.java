/*
 * Carries a NewTopicIntegrate plus an expanded flag as one recycler row, and registers
 * ExpertTopicItem as the binder through an ItemRegistry factory once the class initializes.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.ExpertTopicItem;
import com.baidu.iknow.core.model.NewTopicIntegrate;

public class NewTopicCell extends RecyclerItem {
    static {
        ItemRegistry.register(NewTopicCell.class, new CreatorFactory<NewTopicCell>() {
            @Override
            public ItemBinder<NewTopicCell> newCreator() {
                return new ExpertTopicItem();
            }
        });
    }

    public NewTopicIntegrate topic;
    /**
     * Public and mutable, so the flag can change on the same cell after construction; the
     * constructor takes it as its first argument, ahead of the topic.
     */
    public boolean expanded;

    public NewTopicCell(boolean expanded, NewTopicIntegrate topic) {
        this.expanded = expanded;
        this.topic = topic;
    }
}
