/*
 * Order list item that only wraps the bundle. Class initialization registers a WaitingConfirmItem
 * for it, and WaitingPayState lists it between the process and review items.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.WaitingConfirmItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单等待专家确认
 */
public class OrderWaitingConfirmItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderWaitingConfirmItem.class,
                new WaitingConfirmItem(0));
    }

    public OrderWaitingConfirmItem(OrderBundle bundle) {
        super(bundle);
    }
}
