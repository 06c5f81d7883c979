/*
 * Reads "title" and "selected_items" from the ServiceProvider into SelectVideoTagActivity,
 * skipping nulls. The list comes back as a raw List and is assigned to a List<CategoryInfo> field,
 * so its element types are not checked here. The returned map is empty.
 */
package com.baidu.consult.video.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectVideoTagActivityExtraInjector implements ExtraInjector<SelectVideoTagActivity> {

    @Override
    public Map<String, Object> inject(SelectVideoTagActivity target, ServiceProvider finder) {
        Map<String, Object> bindingMap = new LinkedHashMap<String, Object>();

        String title = finder.getService(String.class, "title");
        if (title != null) {
            target.title = title;
        }

        List selectedItems = finder.getService(List.class, "selected_items");
        if (selectedItems != null) {
            target.selectedItems = selectedItems;
        }

        return bindingMap;
    }
}
