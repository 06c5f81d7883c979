/*
 * A data-less list item drawn by ExpertApplyTopicAddHolder; its static block registers that
 * factory with ItemRegistry on class initialization, such as the first construction of an
 * EmptyItem.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyTopicAddHolder;

public class EmptyItem extends RecyclerItem {
    static {
        ItemRegistry.register(EmptyItem.class, new CreatorFactory<EmptyItem>() {
            @Override
            public ItemBinder<EmptyItem> newCreator() {
                return new ExpertApplyTopicAddHolder();
            }
        });
    }
}
