/*
 * List item holding only a UserDetail. Its static block registers a factory, so ItemRegistry
 * creates a SettingsItem binder for it once the class is first initialized.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.items.SettingsItem;
import com.baidu.iknow.core.model.UserDetail;

public class SpacerItem extends BaseUserItem {
    static {
        ItemRegistry.register(SpacerItem.class, new CreatorFactory<SpacerItem>() {
            @Override
            public ItemBinder<SpacerItem> newCreator() {
                return new SettingsItem();
            }
        });
    }

    public SpacerItem(UserDetail userDetail) {
        super(userDetail);
    }
}
