/*
 * Holds a list of SectionItem for one row bound by HomeTopicCategoryDelegate; the factory
 * registered in the static block returns a new delegate from each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.HomeTopicCategoryDelegate;
import com.baidu.iknow.core.model.SectionItem;

import java.util.List;

public class SectionHeaderCell extends RecyclerItem {

    static {
        ItemRegistry.register(SectionHeaderCell.class, new CreatorFactory<SectionHeaderCell>() {
            @Override
            public ItemBinder<SectionHeaderCell> newCreator() {
                return new HomeTopicCategoryDelegate();
            }
        });
    }

    /**
     * With only the default constructor, this stays null until the caller assigns it.
     */
    public List<SectionItem> sections;
}
