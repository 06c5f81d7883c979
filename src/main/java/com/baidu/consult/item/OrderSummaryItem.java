/*
 * When first loaded, pairs this class with its own OrderProcessAdapter(0) in ItemTypeRegistry; the
 * constructor passes its OrderBundle to OrderProcessItem and adds no state.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderProcessAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * 订单概要: 话题, 价格, 时长, 类型与进度 (expert side); binds like OrderProcessItem
 */
public class OrderSummaryItem extends OrderProcessItem {

    static {
        ItemTypeRegistry.register(OrderSummaryItem.class, new OrderProcessAdapter(0));
    }

    public OrderSummaryItem(OrderBundle bundle) {
        super(bundle);
    }
}
