/*
 * Wraps a single UserBrief as a recycler row bound by StarExpertItem; the factory that the static
 * block registers in ItemRegistry produces a new binder on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.StarExpertItem;
import com.baidu.iknow.core.model.UserBrief;

public class UserHeaderCell extends RecyclerItem {

    static {
        ItemRegistry.register(UserHeaderCell.class, new CreatorFactory<UserHeaderCell>() {
            @Override
            public ItemBinder<UserHeaderCell> newCreator() {
                return new StarExpertItem();
            }
        });
    }

    public UserBrief user;

    /**
     * Stores the reference as given, without a null check.
     */
    public UserHeaderCell(UserBrief item) {
        user = item;
    }
}
