/*
 * Order list item with no fields of its own. Class initialization registers
 * OrderSeenEvaluateAdapter in ItemTypeRegistry, keyed by this class.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderSeenEvaluateAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 关联订单，确认已读详情
 */
public class OrderSeenEvaluateItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderSeenEvaluateItem.class,
                new OrderSeenEvaluateAdapter(0));
    }

    public OrderSeenEvaluateItem(OrderBundle bundle) {
        super(bundle);
    }
}
