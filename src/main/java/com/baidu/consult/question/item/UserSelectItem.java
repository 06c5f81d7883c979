/*
 * Wraps a user and a selected flag for one row bound by SelectExpertItem; AskExpertActivity
 * receives such items through its onExpertSelect events. The binder factory is registered when the
 * class is initialized.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.SelectExpertItem;
import com.baidu.iknow.core.model.UserBrief;

public class UserSelectItem extends RecyclerItem {
    public boolean selected;
    public UserBrief user;

    public UserSelectItem(UserBrief user, boolean selected) {
        this.user = user;
        this.selected = selected;
    }

    static {
        ItemRegistry.register(UserSelectItem.class, new CreatorFactory<UserSelectItem>() {
            @Override
            public ItemBinder<UserSelectItem> newCreator() {
                return new SelectExpertItem();
            }
        });
    }
}
