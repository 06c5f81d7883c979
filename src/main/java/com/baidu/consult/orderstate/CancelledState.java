/*
 * Presents an order whose stage falls in the cancelled group: a summary, the cancellation details
 * and a review item, plus an interest-topic item only when the order has related topics, with the
 * bottom action bar hidden.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderCancelItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.InterestTopicItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

public class CancelledState extends OrderState {

    public CancelledState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new OrderSummaryItem(item));
        items.add(new OrderCancelItem(item));
        items.add(new ReviewItem(item));
        // A null or empty topic list skips the topic item, so such an order's list ends with the
        // review item.
        if (item.orderDetail.relatedTopicList != null && item.orderDetail.relatedTopicList.size() > 0) {
            items.add(new InterestTopicItem(item));
        }
        return items;
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.GONE);
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // Stage 203 gets a literal refund-success title; every other stage routed here uses the
        // cancel-order string resource.
        if (item.orderDetail.orderInfo.stage == 203) {// 成功退款的title
            titleBar.setTitle("退款成功");
        } else {
            titleBar.setTitle(R.string.cancel_order_title);
        }
    }
}
