/*
 * Builds the page for an order whose review is done. It lists header, finished, comment-score,
 * detail and review rows, hides the bottom bar, and offers a refund action in the title bar.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderDetailItem;
import com.baidu.consult.item.OrderFinishedItem;
import com.baidu.consult.item.CommentScoreItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * =OrderFinishedState<br>
 * 订单完成状态管理
 */
public class OrderFinishedState extends OrderState {

    public OrderFinishedState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> list = new ArrayList<>();

        list.add(new OrderHeaderItem(item));
        list.add(new OrderFinishedItem(item));
        // Among these states, the comment-score row is added only here, after the review has been
        // given.
        list.add(new CommentScoreItem(item));
        list.add(new OrderDetailItem(item));
        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.GONE);
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // Unlike the other states, the title is a literal string rather than a string resource.
        titleBar.setTitle("评价完成");

        // The button is labelled as a refund request and goes through cancelOrder, like the cancel
        // buttons elsewhere.
        titleBar.addRightTextBtn(R.string.order_ask_for_refund, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

}
