/*
 * Order list item that only wraps the bundle. Class initialization registers OrderProcessAdapter
 * for it, and every OrderState subclass here lists it first.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderProcessAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单操作流程
 */
public class OrderProcessItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderProcessItem.class, new OrderProcessAdapter(0));
    }

    public OrderProcessItem(OrderBundle bundle) {
        super(bundle);
    }
}
