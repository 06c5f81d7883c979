/*
 * Row model for a section header. Loading the class registers CategoryHeaderViewHolder as its
 * binder, which shows section.name.
 */
package com.baidu.consult.video.adapter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.video.adapter.holder.CategoryHeaderViewHolder;
import com.baidu.iknow.core.model.SectionItem;

public class SectionHeaderItem extends RecyclerItem {
    static {
        // Runs during class initialisation, so registration has happened by the time any
        // SectionHeaderItem exists.
        ItemRegistry.register(SectionHeaderItem.class, new CreatorFactory<SectionHeaderItem>() {

            @Override
            public ItemBinder<SectionHeaderItem> newCreator() {
                return new CategoryHeaderViewHolder();
            }
        });
    }

    public SectionItem section;

    public SectionHeaderItem(SectionItem section) {
        this.section = section;
    }
}
