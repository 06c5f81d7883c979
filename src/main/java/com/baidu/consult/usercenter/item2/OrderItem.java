/*
 * Wraps one OrderListItem plus whether it belongs to the expert's view; class initialization
 * registers OrderExpertListAdapter to render it.
 */
package com.baidu.consult.usercenter.item2;

import com.baidu.consult.usercenter.adapter.OrderExpertListAdapter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.OrderListItem;

public class OrderItem extends Item {

    public OrderListItem orderItem;
    public boolean isExpertView;

    static {
        ItemTypeRegistry.register(OrderItem.class, new OrderExpertListAdapter(0));
    }
}
