/*
 * Wraps a UserDetail as a list item. When the class is initialized, it registers
 * ExpertInfoViewHolder with ItemRegistry as the binder to create for it.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertInfoViewHolder;
import com.baidu.iknow.core.model.UserDetail;

public class UserProfileItem extends RecyclerItem {
    public UserDetail userDetail;

    static {
        // UserInfoItem holds the same UserDetail type but maps to ExpertBriefViewHolder. Choosing
        // this class selects the info layout instead.
        ItemRegistry.register(UserProfileItem.class, new CreatorFactory<UserProfileItem>() {
            @Override
            public ItemBinder<UserProfileItem> newCreator() {
                return new ExpertInfoViewHolder();
            }
        });
    }


    public UserProfileItem(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

}
