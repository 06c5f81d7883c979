/*
 * Copies three values from the ServiceProvider into TopicCategoryActivity's package-private
 * fields: the list under "section_list", the selected SectionItem under "section_selected" and the
 * CategoryInfo under "category_selected". A null lookup leaves the matching field as it was. The
 * returned map is always an empty LinkedHashMap.
 */
package com.baidu.consult.home.activity;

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
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        
        
        // Fetched as a raw List, so any List implementation is accepted here, although the
        // activity later casts this field to ArrayList.
        List section_list__ = finder.getService(List.class, "section_list");
        if (section_list__ != null) {
            target.sections = section_list__;
        }
        
        SectionItem section_selected__ = finder.getService(SectionItem.class, "section_selected");
        if (section_selected__ != null) {
            target.selectedSection = section_selected__;
        }
        
        CategoryInfo category_selected__ = finder.getService(CategoryInfo.class, "category_selected");
        if (category_selected__ != null) {
            target.selectedCategory = category_selected__;
        }
        
        return result;
    }
}
