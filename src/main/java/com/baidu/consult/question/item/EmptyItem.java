/*
 * A list item with no data, registered so the registry builds a SectionHeaderItem binder for it;
 * the registration runs once, when the class is first initialized.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.SectionHeaderItem;

public class EmptyItem extends RecyclerItem {

    static {
        ItemRegistry.register(EmptyItem.class, new CreatorFactory<EmptyItem>() {
            @Override
            public ItemBinder<EmptyItem> newCreator() {
                return new SectionHeaderItem();
            }
        });
    }
}
