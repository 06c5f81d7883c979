/*
 * Order list item with no fields of its own. Its static block registers InterestTopicAdapter for
 * the class in ItemTypeRegistry when the class is first initialized.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.InterestTopicAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 感兴趣的话题
 */
public class InterestTopicItem extends OrderItem {

    static {
        ItemTypeRegistry.register(InterestTopicItem.class, new InterestTopicAdapter(0));
    }

    public InterestTopicItem(OrderBundle bundle) {
        super(bundle);
    }
}
