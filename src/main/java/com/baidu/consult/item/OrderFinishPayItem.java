/*
 * Order list item that only wraps the bundle. Its static block pairs this class with a
 * FinishPayItem instance in ItemTypeRegistry on first class initialization.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.FinishPayItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 完成支付
 */
public class OrderFinishPayItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderFinishPayItem.class,
                new FinishPayItem(0));
    }

    public OrderFinishPayItem(OrderBundle bundle) {
        super(bundle);
    }
}
