/*
 * Order list item that registers OrderStuQuestionAdapter for its class on first initialization. It
 * carries a per-item selected flag that stays false until a caller sets it.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderStuQuestionAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 用来显示 review 问题时的条目与 OrderBundle 
 */
public class ReviewItem extends OrderItem {
    static {
        ItemTypeRegistry.register(ReviewItem.class, new OrderStuQuestionAdapter(0));
    }
    
    // 问题是否被选中
    public boolean selected;
    
    public ReviewItem(OrderBundle bundle) {
        super(bundle);
    }
}
