/*
 * Copies the "orderId" extra from the service provider into OrderActivity.orderId when it is
 * present, and leaves the field alone otherwise. The returned map is always empty.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXTRA注入器
 */
public class OrderActivityExtraInjector implements ExtraInjector<OrderActivity> {

    @Override
    public Map<String, Object> inject(final OrderActivity target, final ServiceProvider finder) {
        // Nothing is ever put in this map, so the caller always receives an empty map.
        Map<String, Object> delegates = new LinkedHashMap<String, Object>();
        String orderId = finder.getService(String.class, "orderId");
        if (orderId != null) {
            target.orderId = orderId;
        }
        return delegates;
    }
}
