/*
 * Builds the page for a confirmed order: header, finish-pay, detail and review rows, no bottom
 * bar, and a title bar offering order cancellation.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderFinishPayItem;
import com.baidu.consult.item.OrderDetailItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * =OrderConfirmedState<br>
 * 订单已经确认
 */
public class OrderConfirmedState extends OrderState {

    public OrderConfirmedState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> list = new ArrayList<>();

        list.add(new OrderHeaderItem(item));
        list.add(new OrderFinishPayItem(item));
        list.add(new OrderDetailItem(item));
        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        // The whole bar is hidden, so buttons and listeners left on its child views by another
        // state stay out of reach without being reset.
        activity.getBottomBar().setVisibility(View.GONE);
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle(R.string.order_confirm_order);
        // The button uses the cancel label here, where the finished and review states show a
        // refund label; both end in cancelOrder.
        titleBar.addRightTextBtn(R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }
}
