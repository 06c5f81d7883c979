/*
 * List item pairing a text with a drawable resource id, stored as iconId, on top of its
 * UserDetail. A static block registers RoleItem as the binder ItemRegistry creates for it.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.items.RoleItem;
import com.baidu.iknow.core.model.UserDetail;

public class TitledItem extends BaseUserItem {
    static {
        ItemRegistry.register(TitledItem.class, new CreatorFactory<TitledItem>() {
            @Override
            public ItemBinder<TitledItem> newCreator() {
                return new RoleItem();
            }
        });
    }

    public String text;
    public int iconId;

    public TitledItem(UserDetail userDetail, String text, int drawableId) {
        super(userDetail);
        this.text = text;
        this.iconId = drawableId;
    }
}
