/*
 * Carries one boolean as a list item drawn by TopicAddViewHolder; its static block registers that
 * binder factory with ItemRegistry when the class is initialized.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.TopicAddViewHolder;

public class FlagItem extends RecyclerItem {
    static {
        ItemRegistry.register(FlagItem.class, new CreatorFactory<FlagItem>() {
            @Override
            public ItemBinder<FlagItem> newCreator() {
                return new TopicAddViewHolder();
            }
        });
    }

    public boolean flag;

    public FlagItem(boolean flag) {
        this.flag = flag;
    }
}
