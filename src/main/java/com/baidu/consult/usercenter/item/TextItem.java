/*
 * List item carrying a text, an int value and an index alongside its UserDetail, with the
 * constructor only storing them. A static block registers ServiceItem as the binder ItemRegistry
 * creates for it.
 */
package com.baidu.consult.usercenter.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.usercenter.items.ServiceItem;
import com.baidu.iknow.core.model.UserDetail;

public class TextItem extends BaseUserItem {
    static {
        ItemRegistry.register(TextItem.class, new CreatorFactory<TextItem>() {
            @Override
            public ItemBinder<TextItem> newCreator() {
                return new ServiceItem();
            }
        });
    }

    public String text;
    public int value;
    public int index;

    public TextItem(UserDetail userDetail, String text, int value, int index) {
        super(userDetail);
        this.text = text;
        this.value = value;
        this.index = index;
    }
}
