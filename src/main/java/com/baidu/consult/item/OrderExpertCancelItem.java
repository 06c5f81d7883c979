/*
 * Order list item that only wraps the bundle. Class initialization registers
 * OrderExpertCancelAdapter for it in ItemTypeRegistry, and CancelledOrderState places it after the
 * process item.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderExpertCancelAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 专家取消订单
 */
public class OrderExpertCancelItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderExpertCancelItem.class,
                new OrderExpertCancelAdapter(0));
    }

    public OrderExpertCancelItem(OrderBundle bundle) {
        super(bundle);
    }
}
