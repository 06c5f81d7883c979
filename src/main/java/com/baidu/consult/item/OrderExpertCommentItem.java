/*
 * Order list item with no behaviour of its own. Its static block registers an ExpertCommentItem,
 * made with argument 0, for this class in ItemTypeRegistry.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.ExpertCommentItem;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

public class OrderExpertCommentItem extends OrderItem {

    static {
        ItemTypeRegistry.register(OrderExpertCommentItem.class,
                new ExpertCommentItem(0));
    }

    public OrderExpertCommentItem(OrderBundle bundle) {
        super(bundle);
    }
}
