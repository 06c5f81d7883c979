/*
 * Copies the "section" list and the "fromPage" integer from the ServiceProvider into
 * ExpertListActivity's package-private fields. Either field is left untouched when its service
 * comes back null. The returned map is always an empty LinkedHashMap, because nothing is put into
 * it.
 */
package com.baidu.consult.home.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpertListActivityExtraInjector implements ExtraInjector<ExpertListActivity> {
    @Override
    public Map<String, Object> inject(ExpertListActivity target, ServiceProvider finder) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        
        
        List section__ = finder.getService(List.class, "section");
        if (section__ != null) {
            target.sections = section__;
        }
        
        java.lang.Integer fromPage__ = finder.getService(java.lang.Integer.class, "fromPage");
        if (fromPage__ != null) {
            // Auto-unboxes the Integer, so the field holds a plain int.
            target.fromPage = fromPage__;
        }
        
        return result;
    }
}
