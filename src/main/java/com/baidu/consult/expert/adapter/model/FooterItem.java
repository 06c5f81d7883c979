/*
 * A data-less list item drawn by ExpertApplyTopicHeaderHolder; registration with ItemRegistry
 * happens in the static block, on the class's first initialization, such as when the first
 * FooterItem is created.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyTopicHeaderHolder;

public class FooterItem extends RecyclerItem {
    static {
        ItemRegistry.register(FooterItem.class, new CreatorFactory<FooterItem>() {
            @Override
            public ItemBinder<FooterItem> newCreator() {
                return new ExpertApplyTopicHeaderHolder();
            }
        });
    }
}
