/*
 * Sets BasicInfomationActivity.isOrder from the provider's Boolean under key "isOrder". When none
 * is supplied, the field keeps its current value. The returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构建UI需要的参数和内容
 */
public class BasicInfomationActivityExtraInjector implements ExtraInjector<BasicInfomationActivity> {
    @Override
    public Map<String, Object> inject(BasicInfomationActivity target, ServiceProvider provider) {
        Map<String, Object> results = new LinkedHashMap<String, Object>();

        Boolean isOrder = provider.getService(Boolean.class, "isOrder");
        if (isOrder != null) {
            target.isOrder = isOrder;
        }
        
        return results;
    }
}
