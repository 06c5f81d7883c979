/*
 * Order state whose list is, in order, the process, user seen-evaluate, date/address and review
 * items. It clears the title bar's custom views, sets a title chosen by topicType, and hides the
 * bottom bar. Unlike WaitingPayState, it adds no cancel button to the title bar.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderDateAddressItem;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.consult.item.OrderUserSeenEvaluateItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * 订单专家拨打电话，等待接诊
 */
public class ExpertConfirmState extends OrderState {

    public ExpertConfirmState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new OrderProcessItem(item));
        items.add(new OrderUserSeenEvaluateItem(item));
        items.add(new OrderDateAddressItem(item));
        items.add(new ReviewItem(item));
        return items;
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // Any topicType other than 1 uses the expert-confirm-phone title; topicType 1 uses the
        // confirm-seen title.
        if (item.orderDetail.orderInfo.topicType != 1) {
            titleBar.setTitle(R.string.order_expert_confirm_phone);
        } else {
            titleBar.setTitle(R.string.order_confirm_seen);
        }
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.GONE);
    }
}
