/*
 * Wraps a UserDetail as a list item. When the class is initialized, it registers
 * ExpertBriefViewHolder with ItemRegistry as the binder to create for it.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertBriefViewHolder;
import com.baidu.iknow.core.model.UserDetail;

public class UserInfoItem extends RecyclerItem {
    public UserDetail userDetail;

    static {
        // UserProfileItem also wraps a UserDetail but registers a different binder. The item class
        // chosen therefore decides which layout renders the same data.
        ItemRegistry.register(UserInfoItem.class, new CreatorFactory<UserInfoItem>() {
            @Override
            public ItemBinder<UserInfoItem> newCreator() {
                return new ExpertBriefViewHolder();
            }
        });
    }

    public UserInfoItem(UserDetail userDetail) {
        this.userDetail = userDetail;
    }
}
