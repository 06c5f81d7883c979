/*
 * A multi-type list adapter that can find a shown order by id and update its stage in place.
 */
package com.baidu.consult.usercenter.order;

import android.content.Context;

import com.baidu.consult.usercenter.item2.OrderItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.model.OrderDetail;

public class UserCenterOrderAdapter extends MultiTypeAdapter {

    public UserCenterOrderAdapter(Context context) {
        super(context);
    }

    public void updateOrderStage(OrderDetail orderDetail) {
        // Scans the inherited items and skips rows that are not orders. It copies the stage into
        // the first row whose order id equals the given one, redraws, and stops; if no row
        // matches, nothing changes.
        for (Item item : items) {
            if (!(item instanceof OrderItem)) {
                continue;
            }
            OrderItem orderEntryItem = (OrderItem) item;
            if (orderEntryItem.orderItem.orderInfo.orderId
                    .equals(orderDetail.orderId)) {
                orderEntryItem.orderItem.orderInfo.stage = orderDetail.stage;
                notifyDataChanged();
                break;
            }
        }

    }
}
