/*
 * Wraps an OrderListItem as a list item drawn by DealViewHolder; ExpertOrderItem wraps the same
 * OrderListItem type but registers TopicDealHolder instead.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.DealViewHolder;
import com.baidu.iknow.core.model.OrderListItem;

public class OrderItem extends RecyclerItem {
    static {
        // Registration happens in class initialization, each factory call returning a new
        // DealViewHolder.
        ItemRegistry.register(OrderItem.class, new CreatorFactory<OrderItem>() {
            @Override
            public ItemBinder<OrderItem> newCreator() {
                return new DealViewHolder();
            }
        });
    }

    public OrderListItem item;

    public OrderItem(OrderListItem item) {
        this.item = item;
    }
}
