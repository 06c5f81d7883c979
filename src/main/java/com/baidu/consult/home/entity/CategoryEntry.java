/*
 * Holds a CategoryInfo and a selection flag as a recycler row, and when the class initializes
 * registers a factory that makes a new ChildTopicCategoryItem binder on each newCreator call.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.ChildTopicCategoryItem;
import com.baidu.iknow.core.model.CategoryInfo;

public class CategoryEntry extends RecyclerItem {
    static {
        ItemRegistry.register(CategoryEntry.class, new CreatorFactory<CategoryEntry>() {
            @Override
            public ItemBinder<CategoryEntry> newCreator() {
                return new ChildTopicCategoryItem();
            }
        });
    }

    public CategoryInfo category;
    /**
     * Starts false, and no constructor sets it.
     */
    public boolean selected = false;
}
