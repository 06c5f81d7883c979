/*
 * Adapter item pairing a section with one of its categories plus a selected flag; when the class
 * first loads, its static block registers it in ItemTypeRegistry with SectionCategoryConverter.
 */
package com.baidu.consult.discovery.item;

import com.baidu.consult.discovery.converter.SectionCategoryConverter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

public class SectionCategoryHolder extends Item {

    static {
        ItemTypeRegistry.register(SectionCategoryHolder.class, new SectionCategoryConverter());
    }

    public SectionItem section;
    public CategoryInfo category;
    public boolean selected;
}
