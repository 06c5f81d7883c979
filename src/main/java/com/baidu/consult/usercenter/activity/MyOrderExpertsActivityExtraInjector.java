/*
 * Copies the "is_expert" launch value into MyOrderExpertsActivity.isExpert, leaving it false when
 * absent, and returns an empty map.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyOrderExpertsActivityExtraInjector implements ExtraInjector<MyOrderExpertsActivity> {

    @Override
    public Map<String, Object> inject(final MyOrderExpertsActivity me,
                                      final ServiceProvider finder) {
        Map<String, Object> runtime = new LinkedHashMap<String,Object>();
        Boolean isExpertTmp = finder.getService(Boolean.class,
                "is_expert");
        if (null != isExpertTmp) {
            me.isExpert = isExpertTmp;
        }
        return runtime;
    }
}
