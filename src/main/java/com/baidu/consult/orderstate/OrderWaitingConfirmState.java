/*
 * Builds the user-side page for an order waiting on the expert to accept: header, waiting-confirm
 * and review rows, no bottom bar, and a title with order cancellation.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * =OrderWaitingConfirmState<br>
 * 用户端显示订单正在等待老师接受
 */
public class OrderWaitingConfirmState extends OrderState {

    public OrderWaitingConfirmState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> list = new ArrayList<>();

        list.add(new OrderHeaderItem(item));
        // Only three rows are shown; no detail or payment rows appear until the order moves on.
        list.add(new OrderWaitingConfirmItem(item));
        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        // Hiding the whole bar is enough here; buttons left on its child views by another state
        // stay out of reach.
        activity.getBottomBar().setVisibility(View.GONE);
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(R.string.waiting_confirm_title);
        // Cancellation remains available while waiting and uses the same inherited cancelOrder
        // call.
        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

}
