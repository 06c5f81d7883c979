/*
 * Order list item with no behaviour beyond the bundle. Loading the class registers a
 * WaitingPayAdapter for it in ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.WaitingPayAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 订单待付款
 */
public class WaitingPayItem extends OrderItem {

    static {
        ItemTypeRegistry.register(WaitingPayItem.class, new WaitingPayAdapter(0));
    }

    public WaitingPayItem(OrderBundle bundle) {
        super(bundle);
    }
}
