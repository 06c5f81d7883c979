/*
 * Order list item that exposes two rating scores from the bundle's order detail comment info. Its
 * static block registers an OrderRatingAdapter for this class when the class is first initialized.
 */
package com.baidu.consult.item;

import com.baidu.consult.a.OrderRatingAdapter;
import com.baidu.iknow.core.adapter.ItemTypeRegistry;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.item.OrderItem;

/**
 * 评分条目
 */
public class CommentScoreItem extends OrderItem {

    static {
        ItemTypeRegistry.register(CommentScoreItem.class, new OrderRatingAdapter(0));
    }

    public CommentScoreItem(OrderBundle bundle) {
        super(bundle);
    }

    /**
     * Reads bundle.orderDetail.commentInfo with no null checks, so each of those links must be set
     * before this method or getTechnical is called.
     */
    public float getSatisfactory() {
        return bundle.orderDetail.commentInfo.satisfactory;
    }

    public float getTechnical() {
        return bundle.orderDetail.commentInfo.technical;
    }
}
