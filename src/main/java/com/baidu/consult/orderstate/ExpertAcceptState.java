/*
 * Shows an order at stage 1001 when userType is 2: summary, student request and review items, a
 * bottom bar with reject and accept buttons, and a title bar with a report button. Rejecting goes
 * through the inherited cancelOrder, while accepting only broadcasts EventOrderGotoConfirm
 * carrying the order bundle.
 */
package com.baidu.consult.orderstate;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.event.EventOrderGotoConfirm;
import com.baidu.consult.item.OrderStudentRequestItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.common.widget.AccuseAlertDialog;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;

public class ExpertAcceptState extends OrderState {

    public ExpertAcceptState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new OrderSummaryItem(item));
        items.add(new OrderStudentRequestItem(item));
        items.add(new ReviewItem(item));
        return items;
    }

    @Override
    public void hideBottomBar() {
        setupAcceptButtons();
    }

    @Override
    public void updateTitleBar() {
        activity.getTitleBar().setTitle("接受预约");
        // Custom title views are cleared before the report button is added.
        activity.getTitleBar().removeAllCustomView();
        activity.getTitleBar().addRightTextBtn("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog is built with the order's user id and order id taken from the
                // bundle.
                AccuseAlertDialog dialog = new AccuseAlertDialog(activity, 1, item.orderDetail.userInfo.userId,
                        item.orderDetail.orderInfo.orderId);
                dialog.show();
            }
        });
    }

    /**
     * 接受预约界面
     */
    private void setupAcceptButtons() {
        TextView cancelOrder = activity.getNegativeView();
        cancelOrder.setVisibility(View.VISIBLE);
        activity.getBottomBar().setVisibility(View.VISIBLE);
        cancelOrder.setText("拒绝");
        // Reject shows no confirmation here; it calls the inherited cancelOrder directly.
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        TextView acceptOrder = activity.getPositiveView();
        acceptOrder.setVisibility(View.VISIBLE);
        acceptOrder.setText("接受预约");
        acceptOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到确认预约时间界面
                EventBindingLocator.getNotifyAll(EventOrderGotoConfirm.class).onGotoConfirm(item);
            }
        });
    }
}
