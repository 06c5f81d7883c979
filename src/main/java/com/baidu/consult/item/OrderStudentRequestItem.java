/*
 * Order list item that only wraps the bundle. Its static block registers a StudentRequestItem,
 * made with argument 0, for this class in ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.StudentRequestItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

public class OrderStudentRequestItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderStudentRequestItem.class,
                new StudentRequestItem(0));
    }

    public OrderStudentRequestItem(OrderBundle bundle) {
        super(bundle);
    }
}
