/*
 * Order list item that carries no data beyond the bundle. When the class first initializes, it
 * registers OrderDividerAdapter for itself with ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderDividerAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单分隔符
 */
public class OrderDividerItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderDividerItem.class, new OrderDividerAdapter(0));
    }

    public OrderDividerItem(OrderBundle bundle) {
        super(bundle);
    }
}
