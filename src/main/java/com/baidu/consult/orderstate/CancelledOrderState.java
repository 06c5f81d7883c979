/*
 * Order state for a cancelled order. It shows the process item followed by the expert-cancel item,
 * clears the title bar's custom views and picks a title by stage, then hides the bottom bar. Each
 * getItems call builds new item objects around the same bundle.
 */
package com.baidu.consult.orderstate;

import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderExpertCancelItem;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

public class CancelledOrderState extends OrderState {

    public CancelledOrderState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new OrderProcessItem(item));
        items.add(new OrderExpertCancelItem(item));
        return items;
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // Stage 203 gets a literal title; every other stage gets the cancel-order string resource.
        if (item.orderDetail.orderInfo.stage == 203) {
            titleBar.setTitle("");
        } else {
            titleBar.setTitle(R.string.cancel_order_title);
        }
    }

    @Override
    public void hideBottomBar() {
        activity.getBottomBar().setVisibility(View.GONE);
    }
}
