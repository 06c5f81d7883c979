/*
 * Copies the extras for OrderUserModifyActivity from a ServiceProvider into its three fields by
 * key. A field is written only when the provider returns non-null for its key.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderUserModifyActivityExtraInjector implements ExtraInjector<OrderUserModifyActivity> {

    @Override
    public Map<String, Object> inject(OrderUserModifyActivity target, ServiceProvider finder) {
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

        OrderDetail _orderDetailValue = finder.getService(OrderDetail.class, "modify_order_detail");
        if (_orderDetailValue != null) {
            target.orderDetail = _orderDetailValue;
        }
        NewTopicBrief _topicBriefValue = finder.getService(NewTopicBrief.class, "modify_topic_brief");
        if (_topicBriefValue != null) {
            target.topicBrief = _topicBriefValue;
        }
        // A null Boolean is never unboxed, so isCreate stays false when no value was supplied. The
        // returned map is never filled.
        Boolean _isCreateValue = finder.getService(Boolean.class, "modify_is_create");
        if (_isCreateValue != null) {
            target.isCreate = _isCreateValue;
        }

        return parameters;
    }
}
