/*
 * Wraps a list of UserBrief as one recycler row, and at class initialization registers a factory
 * in ItemRegistry that returns a new HotExpertListItem binder on each call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.HotExpertListItem;
import com.baidu.iknow.core.model.UserBrief;

import java.util.List;

public class UserListCell extends RecyclerItem {

    static {
        ItemRegistry.register(UserListCell.class, new CreatorFactory<UserListCell>() {
            @Override
            public ItemBinder<UserListCell> newCreator() {
                return new HotExpertListItem();
            }
        });
    }

    public List<UserBrief> users;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public UserListCell(List<UserBrief> list) {
        users = list;
    }
}
