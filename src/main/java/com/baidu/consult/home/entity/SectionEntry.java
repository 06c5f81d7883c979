/*
 * Holds one SectionItem and a selection flag as a recycler row; class initialization registers a
 * factory that returns a fresh TopicCategoryAdapter binder on each newCreator call.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.TopicCategoryAdapter;
import com.baidu.iknow.core.model.SectionItem;

public class SectionEntry extends RecyclerItem {

    static {
        ItemRegistry.register(SectionEntry.class, new CreatorFactory<SectionEntry>() {
            @Override
            public ItemBinder<SectionEntry> newCreator() {
                return new TopicCategoryAdapter();
            }
        });
    }

    public SectionItem section;
    /**
     * Defaults to false, and nothing in this class sets it.
     */
    public boolean selected = false;
}
