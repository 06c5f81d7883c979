/*
 * Order list item whose static block registers an OrderConfirmAdapter for the class in
 * ItemTypeRegistry on first initialization. Callers set selectedIndex, a mutable position that
 * starts at 0.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderConfirmAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

public class CounterItem extends OrderItem {
    static {
        ItemTypeRegistry.register(CounterItem.class, new OrderConfirmAdapter(0));
    }

    public int selectedIndex = 0;

    public CounterItem(OrderBundle bundle) {
        super(bundle);
    }
}
