/*
 * Wraps a UserBrief as a list item drawn by ExpertViewHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertViewHolder;
import com.baidu.iknow.core.model.UserBrief;

public class UserBriefItem extends RecyclerItem {
    static {
        // Registers, when the class initializes, a factory that creates a new ExpertViewHolder on
        // each newCreator call.
        ItemRegistry.register(UserBriefItem.class, new CreatorFactory<UserBriefItem>() {
            @Override
            public ItemBinder<UserBriefItem> newCreator() {
                return new ExpertViewHolder();
            }
        });
    }

    /**
     * Public, so it can be swapped after construction.
     */
    public UserBrief user;

    public UserBriefItem(UserBrief user) {
        this.user = user;
    }
}
