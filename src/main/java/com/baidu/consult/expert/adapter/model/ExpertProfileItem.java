/*
 * Wraps a UserDetail as a list item drawn by ExpertApplyCoverHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyCoverHolder;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertProfileItem extends RecyclerItem {

    static {
        // The class-initialization block registers a factory returning a new
        // ExpertApplyCoverHolder per newCreator call, so the pairing exists only after this class
        // is loaded.
        ItemRegistry.register(ExpertProfileItem.class, new CreatorFactory<ExpertProfileItem>() {
            @Override
            public ItemBinder<ExpertProfileItem> newCreator() {
                return new ExpertApplyCoverHolder();
            }
        });
    }

    public UserDetail detail;

    public ExpertProfileItem(UserDetail detail) {
        this.detail = detail;
    }
}
