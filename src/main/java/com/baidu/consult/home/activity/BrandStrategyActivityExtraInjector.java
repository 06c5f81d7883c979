/*
 * Copies the Integer stored under "gatherId" in the `ServiceProvider` into
 * `BrandStrategyActivity.gatherId`. It adds no entries, so the returned `LinkedHashMap` is always
 * empty.
 */
package com.baidu.consult.home.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrandStrategyActivityExtraInjector implements ExtraInjector<BrandStrategyActivity> {

    @Override
    public Map<String, Object> inject(BrandStrategyActivity target, ServiceProvider finder) {
        Map<String, Object> results = new LinkedHashMap<String, Object>();
        Integer gatherId = finder.getService(Integer.class, "gatherId");
        // The null check skips unboxing a missing value, leaving the field as it was.
        if (gatherId != null) {
            target.gatherId = gatherId;
        }
        return results;
    }
}
