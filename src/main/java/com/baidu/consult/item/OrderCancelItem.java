/*
 * Order list item that wraps the bundle with no added behaviour. Class initialization registers an
 * OrderCancelAdapter for it in ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderCancelAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单取消原因
 */
public class OrderCancelItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderCancelItem.class,
                new OrderCancelAdapter(0));
    }

    public OrderCancelItem(OrderBundle bundle) {
        super(bundle);
    }
}
