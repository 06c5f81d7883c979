/*
 * Builds the page for an order not yet sent to payment. It lists header, counter and review rows,
 * sets up a bottom bar with a single "to pay" button, and adds a title with order cancellation.
 * Tapping the button does not pay here; it posts a go-to-pay event carrying the bundle.
 */
package com.baidu.consult.orderstate;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderGotoPay;
import com.baidu.consult.item.CounterItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;

/**
 * 显示去支付按钮的订单界面管理类
 */
public class OrderUnconfirmedState extends OrderState {

    public OrderUnconfirmedState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        // No detail row is added, unlike the payment and later states.
        ArrayList<Item> list = new ArrayList<>(10);

        list.add(new OrderHeaderItem(item));
        list.add(new CounterItem(item));
        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        // The bar is shown, then both price displays are hidden, so a price or discount left by
        // the payment state does not appear.
        activity.getBottomBar().setVisibility(View.VISIBLE);

        // 负向按钮不可用
        activity.getNegativeView().setVisibility(View.GONE);

        activity.getPaidLayout().setVisibility(View.GONE);

        // 正向按钮状态可用
        TextView button = activity.getPositiveView();
        button.setVisibility(View.VISIBLE);
        // The label is set from a resource id directly; the touch listener makes it respond
        // visually to presses.
        button.setText(R.string.to_pay);
        button.setOnTouchListener(TouchAlphaListener.INSTANCE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole bundle, so its receiver gets the same order data
                // this state holds.
                EventBindingLocator.getNotifyAll(EventOrderGotoPay.class).onGotoPay(item);
            }
        });
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(R.string.get_confirm_title);
        // Cancellation goes through the inherited cancelOrder, the same call used by every other
        // state's title button.
        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }
}
