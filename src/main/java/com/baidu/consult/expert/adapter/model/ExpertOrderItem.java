/*
 * Wraps an OrderListItem as a list row bound by TopicDealHolder, which reads its msgType and its
 * order, topic and user briefs.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.TopicDealHolder;
import com.baidu.iknow.core.model.OrderListItem;

public class ExpertOrderItem extends RecyclerItem {
    static {
        // Registered when the class initializes; each newCreator call yields a fresh
        // TopicDealHolder.
        ItemRegistry.register(ExpertOrderItem.class, new CreatorFactory<ExpertOrderItem>() {
            @Override
            public ItemBinder<ExpertOrderItem> newCreator() {
                return new TopicDealHolder();
            }
        });
    }

    public OrderListItem item;

    public ExpertOrderItem(OrderListItem item) {
        this.item = item;
    }
}
