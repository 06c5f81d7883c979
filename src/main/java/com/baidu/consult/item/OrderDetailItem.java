/*
 * When first loaded, pairs this class with an OrderDateAddressAdapter(0) in ItemTypeRegistry; the
 * constructor passes its OrderBundle straight to OrderDateAddressItem and adds nothing else.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderDateAddressAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * 订单详情: 服务方式, 时间, 地点; binds like OrderDateAddressItem
 */
public class OrderDetailItem extends OrderDateAddressItem {

    static {
        ItemTypeRegistry.register(OrderDetailItem.class, new OrderDateAddressAdapter(0));
    }

    public OrderDetailItem(OrderBundle bundle) {
        super(bundle);
    }
}
