/*
 * Fills TopicCategoryActivity's launch fields from a ServiceProvider, looking up the section list,
 * selected section and selected category under the keys section_list, section_selected and
 * category_selected. Each field is assigned only when its lookup returns non-null, so absent
 * values leave the field as it was.
 */
package com.baidu.consult.discovery.activity;

import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopicCategoryActivityExtraInjector implements ExtraInjector<TopicCategoryActivity> {

    @Override
    public Map<String, Object> inject(TopicCategoryActivity target, ServiceProvider finder) {
        Map<String, Object> mappings = new LinkedHashMap<String, Object>();
        // Fetched as a raw List; its elements are not checked to be SectionItem before assignment.
        List sectionList = finder.getService(List.class, "section_list");
        if (sectionList != null) {
            target.sectionList = sectionList;
        }
        SectionItem selectedSection = finder.getService(SectionItem.class, "section_selected");
        if (selectedSection != null) {
            target.selectedSection = selectedSection;
        }
        CategoryInfo selectedCategory = finder.getService(CategoryInfo.class, "category_selected");
        if (selectedCategory != null) {
            target.selectedCategory = selectedCategory;
        }
        // The map is returned empty; results go straight into the target's fields.
        return mappings;
    }
}
