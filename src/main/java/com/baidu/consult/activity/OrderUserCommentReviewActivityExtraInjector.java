/*
 * Copies the extras for OrderUserCommentReviewActivity from a ServiceProvider into its fields by
 * key. A field is written only when the provider returns non-null for its key, so otherwise the
 * field keeps its current value.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderUserCommentReviewActivityExtraInjector implements ExtraInjector<OrderUserCommentReviewActivity> {

    @Override
    public Map<String, Object> inject(OrderUserCommentReviewActivity target, ServiceProvider finder) {
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

        OrderDetail _orderDetailValue = finder.getService(OrderDetail.class, "order");
        if (_orderDetailValue != null) {
            target.orderDetail = _orderDetailValue;
        }
        String _reviewContentValue = finder.getService(String.class, "modify_order_comment_review");
        if (_reviewContentValue != null) {
            target.reviewContent = _reviewContentValue;
        }
        List _photosValue = finder.getService(List.class, "modify_order_comment_photos");
        if (_photosValue != null) {
            target.photos = _photosValue;
        }

        // Nothing is put into this map, so callers always receive an empty ordered map.
        return parameters;
    }
}
