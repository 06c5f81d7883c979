package com.baidu.consult.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexActivityExtraInjector implements ExtraInjector<IndexActivity> {
    @Override
    public Map<String, Object> inject(IndexActivity target, ServiceProvider finder) {
        Map<String, Object> extras = new LinkedHashMap<String, Object>();
        Integer initialTab = finder.getService(Integer.class, "tab");
        if (initialTab != null) {
            target.initialTab = initialTab;
        }
        return extras;
    }
}
