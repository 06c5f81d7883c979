/*
 * List item holding only a UserDetail. Its static block registers a factory, so ItemRegistry
 * creates a UserInfoItem binder for it; the registration runs once, when the class is first
 * initialized.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.items.UserInfoItem;
import com.baidu.iknow.core.model.UserDetail;

public class PlaceholderItem extends BaseUserItem {
    static {
        ItemRegistry.register(PlaceholderItem.class, new CreatorFactory<PlaceholderItem>() {
            @Override
            public ItemBinder<PlaceholderItem> newCreator() {
                return new UserInfoItem();
            }
        });
    }

    public PlaceholderItem(UserDetail userDetail) {
        super(userDetail);
    }
}
