/*
 * Order list item that only wraps the bundle. When the class initializes, an OrderFinishItem
 * instance is registered for it in ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderFinishItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单就诊结束
 */
public class OrderFinishedItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderFinishedItem.class,
                new OrderFinishItem(0));
    }

    public OrderFinishedItem(OrderBundle bundle) {
        super(bundle);
    }
}
