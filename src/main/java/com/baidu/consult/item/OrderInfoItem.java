/*
 * When first loaded, pairs this class with its own OrderProcessAdapter(0) in ItemTypeRegistry; the
 * constructor passes its OrderBundle to OrderProcessItem and adds no state.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderProcessAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * 订单信息: 话题, 价格, 时长与类型; binds like OrderProcessItem
 */
public class OrderInfoItem extends OrderProcessItem {

    static {
        ItemTypeRegistry.register(OrderInfoItem.class, new OrderProcessAdapter(0));
    }

    public OrderInfoItem(OrderBundle bundle) {
        super(bundle);
    }
}
