/*
 * Order list item that only wraps the bundle. Class initialization registers
 * OrderUserSeenEvaluateAdapter in ItemTypeRegistry, and ExpertConfirmState places this item right
 * after the process item.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderUserSeenEvaluateAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 用户关联订单，确认已读详情
 */
public class OrderUserSeenEvaluateItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderUserSeenEvaluateItem.class,
                new OrderUserSeenEvaluateAdapter(0));
    }

    public OrderUserSeenEvaluateItem(OrderBundle bundle) {
        super(bundle);
    }
}
