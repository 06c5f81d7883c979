/*
 * Copies the "topic_list" value into OrderableActivity.topics as a raw List; onCreate then
 * reassigns topics from the intent extra.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderableActivityExtraInjector implements ExtraInjector<OrderableActivity> {

    @Override
    public Map<String, Object> inject(final OrderableActivity me,
                                      final ServiceProvider finder) {
        Map<String, Object> runtime = new LinkedHashMap<String,Object>();
        List topicsTmp = finder.getService(List.class,
                "topic_list");
        if (null != topicsTmp) {
            me.topics = topicsTmp;
        }
        return runtime;
    }
}
