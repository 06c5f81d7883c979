/*
 * Copies the "topic_brief", "coupon_unavailable" and "fromPage" values from the ServiceProvider
 * into CreateOrderActivity's fields. Each field is set only when its value is non-null, so a
 * missing key leaves the field's default of null, false or 0.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateOrderActivityExtraInjector implements ExtraInjector<CreateOrderActivity> {

    @Override
    public Map<String, Object> inject(CreateOrderActivity target, ServiceProvider finder) {
        LinkedHashMap<String, Object> ignoreInjectExtras = new LinkedHashMap<>();

        NewTopicBrief topicBrief = finder.getService(NewTopicBrief.class, "topic_brief");
        if (topicBrief != null) {
            target.topicBrief = topicBrief;
        }
        Boolean couponUnavailable = finder.getService(Boolean.class, "coupon_unavailable");
        if (couponUnavailable != null) {
            target.couponUnavailable = couponUnavailable;
        }
        Integer fromPage = finder.getService(Integer.class, "fromPage");
        if (fromPage != null) {
            target.fromPage = fromPage;
        }

        // Nothing is added to this map, so the result is always empty.
        return ignoreInjectExtras;
    }

}
