/*
 * Wraps a UserDetail as a list item drawn by ExpertApplyTagHolder; ExpertDetailItem and
 * ExpertProfileItem wrap the same type but register other binders.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyTagHolder;
import com.baidu.iknow.core.model.UserDetail;

public class UserInfoDetailItem extends RecyclerItem {
    static {
        // Registration runs once, on class initialization, with a factory giving a new
        // ExpertApplyTagHolder per call.
        ItemRegistry.register(UserInfoDetailItem.class, new CreatorFactory<UserInfoDetailItem>() {
            @Override
            public ItemBinder<UserInfoDetailItem> newCreator() {
                return new ExpertApplyTagHolder();
            }
        });
    }

    public UserDetail detail;

    public UserInfoDetailItem(UserDetail detail) {
        this.detail = detail;
    }
}
