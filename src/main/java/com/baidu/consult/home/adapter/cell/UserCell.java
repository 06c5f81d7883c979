/*
 * Wraps one UserBrief as a recycler row; its static block, run once when the class is first
 * initialized, registers with ItemRegistry a factory that returns a new HotExpertItem binder on
 * each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.HotExpertItem;
import com.baidu.iknow.core.model.UserBrief;

public class UserCell extends RecyclerItem {

    static {
        ItemRegistry.register(UserCell.class, new CreatorFactory<UserCell>() {
            @Override
            public ItemBinder<UserCell> newCreator() {
                return new HotExpertItem();
            }
        });
    }

    public UserBrief user;

    public UserCell(UserBrief item) {
        user = item;
    }
}
