/*
 * Copies the OrderDetail registered under the key "order" from the ServiceProvider into the
 * activity's orderDetail field, leaves the field as it was when none is found, and returns an
 * empty extras map.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderUserCommentActivityExtraInjector implements ExtraInjector<OrderUserCommentActivity> {
    @Override
    public Map<String, Object> inject(OrderUserCommentActivity target, ServiceProvider finder) {
        Map<String, Object> extras = new LinkedHashMap<String, Object>();
        final OrderDetail orderDetail_ = finder.getService(OrderDetail.class, "order");
        if (orderDetail_ != null){
            target.orderDetail = orderDetail_;
        }
        
        return extras;
    }
}
