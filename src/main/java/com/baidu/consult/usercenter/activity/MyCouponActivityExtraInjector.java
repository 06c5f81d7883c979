/*
 * Copies three launch values into MyCouponActivity's package-private fields, keeping each field's
 * default when its key is missing, and returns an empty map.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyCouponActivityExtraInjector implements ExtraInjector<MyCouponActivity> {

    @Override
    public Map<String, Object> inject(final MyCouponActivity me,
                                      final ServiceProvider finder) {
        Map<String, Object> runtime = new LinkedHashMap<String,Object>();
        String orderIdTmp = finder.getService(String.class,
                "orderId");
        if (null != orderIdTmp) {
            me.orderId = orderIdTmp;
        }
        Integer couponTypeTmp = finder.getService(Integer.class,
                "type");
        if (null != couponTypeTmp) {
            // The "type" key feeds couponType; when it is absent, couponType stays -1 (view-only
            // mode).
            me.couponType = couponTypeTmp;
        }
        CouponBrief couponTmp = finder.getService(CouponBrief.class,
                "coupon");
        if (null != couponTmp) {
            me.coupon = couponTmp;
        }
        return runtime;
    }
}
