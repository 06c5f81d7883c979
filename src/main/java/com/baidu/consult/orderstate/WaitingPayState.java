/*
 * Order state while the user has not yet paid. It lists the process, waiting-confirm and review
 * items, titles the bar with the waiting-pay string, adds a cancel button and hides the bottom
 * bar.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * 订单等待用户付款
 */
public class WaitingPayState extends OrderState {

    public WaitingPayState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new OrderProcessItem(item));
        items.add(new OrderWaitingConfirmItem(item));
        items.add(new ReviewItem(item));
        return items;
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(R.string.waiting_user_pay);
        // The right-hand button calls the inherited cancelOrder, so userType and stage decide, at
        // tap time, between the contact dialog and the reason list.
        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.GONE);
    }

}
