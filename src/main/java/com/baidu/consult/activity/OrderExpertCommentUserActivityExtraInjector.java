/*
 * Fills mOrderID from the "order_id" extra and mUserID from the "userid" extra, each only when
 * present. Absent extras leave the fields unchanged, and the returned map is always empty.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXTRA注入器
 */
public class OrderExpertCommentUserActivityExtraInjector implements ExtraInjector<OrderExpertCommentUserActivity> {

    @Override
    public Map<String, Object> inject(final OrderExpertCommentUserActivity target, final ServiceProvider finder) {
        Map<String, Object> delegates = new LinkedHashMap<String, Object>();
        String mOrderID = finder.getService(String.class, "order_id");
        if (mOrderID != null) {
            target.mOrderID = mOrderID;
        }
        String mUserID = finder.getService(String.class, "userid");
        if (mUserID != null) {
            target.mUserID = mUserID;
        }
        return delegates;
    }
}
