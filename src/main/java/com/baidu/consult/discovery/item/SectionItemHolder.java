/*
 * Adapter item wrapping a SectionItem; its static block registers the class with
 * SectionItemConverter in ItemTypeRegistry on first load. GridItemDecoration gives this view type
 * its own spacing rule.
 */
package com.baidu.consult.discovery.item;

import com.baidu.consult.discovery.converter.SectionItemConverter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.SectionItem;

public class SectionItemHolder extends Item {

    static {
        ItemTypeRegistry.register(SectionItemHolder.class, new SectionItemConverter());
    }

    public SectionItem sectionItem;
}
