/*
 * Order list item whose class initialization registers an OrderCouponAdapter, built with its
 * no-argument constructor, in ItemTypeRegistry. Otherwise it only wraps the bundle.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderCouponAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单使用优惠券
 */
public class OrderCouponItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderCouponItem.class, new OrderCouponAdapter());
    }

    public OrderCouponItem(OrderBundle bundle) {
        super(bundle);
    }
}
