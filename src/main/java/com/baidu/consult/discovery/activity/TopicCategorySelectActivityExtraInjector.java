/*
 * Copies the section_list entry from a ServiceProvider into
 * TopicCategorySelectActivity.sectionList when present, otherwise leaving the field unchanged; the
 * returned map stays empty.
 */
package com.baidu.consult.discovery.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class
        TopicCategorySelectActivityExtraInjector implements ExtraInjector<TopicCategorySelectActivity> {

    @Override
    public Map<String, Object> inject(TopicCategorySelectActivity target, ServiceProvider finder) {
        Map<String, Object> mappings = new LinkedHashMap<String, Object>();
        // Raw List, assigned to the generic field without checking its elements.
        List sectionList = finder.getService(List.class, "section_list");
        if (sectionList != null) {
            target.sectionList = sectionList;
        }
        return mappings;
    }
}
