/*
 * Row model for one category choice. Loading the class registers CategoryItemViewHolder as its
 * binder, which shows category.categoryName and highlights the row when selected is true.
 */
package com.baidu.consult.video.adapter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.adapter.holder.CategoryItemViewHolder;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

public class CategoryItem extends RecyclerItem {
    static {
        ItemRegistry.register(CategoryItem.class, new CreatorFactory<CategoryItem>() {

            @Override
            public ItemBinder<CategoryItem> newCreator() {
                // A new binder per call; each binder keeps its views in its own fields, so a
                // shared one would have them overwritten.
                return new CategoryItemViewHolder();
            }
        });
    }

    public CategoryInfo category;
    public boolean selected;
    public SectionItem section;
}
