/*
 * Order list item that only wraps the bundle. Loading the class registers OrderDateAddressAdapter
 * for it in ItemTypeRegistry, and ExpertConfirmState adds it to its list.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderDateAddressAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单时间地点
 */
public class OrderDateAddressItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderDateAddressItem.class, new OrderDateAddressAdapter(0));
    }

    public OrderDateAddressItem(OrderBundle bundle) {
        super(bundle);
    }
}
