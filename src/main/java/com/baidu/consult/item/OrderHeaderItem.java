/*
 * When first loaded, pairs this class with its own OrderProcessAdapter(0) in ItemTypeRegistry; the
 * constructor passes its OrderBundle to OrderProcessItem and adds no state.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderProcessAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * 订单头部: 话题, 价格, 时长, 类型与进度 (user side); binds like OrderProcessItem
 */
public class OrderHeaderItem extends OrderProcessItem {

    static {
        ItemTypeRegistry.register(OrderHeaderItem.class, new OrderProcessAdapter(0));
    }

    public OrderHeaderItem(OrderBundle bundle) {
        super(bundle);
    }
}
