/*
 * List item wrapping an OrderBundle; its accessors read the user type and order stage, giving 1
 * and 0 when no bundle is set.
 */
package com.baidu.iknow.core.item;

import com.baidu.iknow.core.adapter.Item;

public class OrderItem extends Item {
    public OrderBundle bundle;

    public OrderItem(OrderBundle orderBundle) {
        bundle = orderBundle;
    }

    public int getUserType() {
        return bundle != null ? bundle.orderDetail.userType : 1;
    }

    public int getStage() {
        return bundle != null ? bundle.orderDetail.orderInfo.stage : 0;
    }
}
