/*
 * Wraps a list of UserBrief as one recycler row and, once the class initializes, registers a
 * factory that creates a fresh StarExpertListItem binder on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.StarExpertListItem;
import com.baidu.iknow.core.model.UserBrief;

import java.util.List;

public class UserGridCell extends RecyclerItem {

    static {
        ItemRegistry.register(UserGridCell.class, new CreatorFactory<UserGridCell>() {
            @Override
            public ItemBinder<UserGridCell> newCreator() {
                return new StarExpertListItem();
            }
        });
    }

    public List<UserBrief> users;

    /**
     * Stores the caller's list reference directly; a null list is accepted.
     */
    public UserGridCell(List<UserBrief> list) {
        users = list;
    }
}
