/*
 * Shows an order at stage 2003, 2004 or 3001 when userType is 2: summary, order info, score,
 * expert comment, divider and review items under a fixed title. Only stage 2003 shows the bottom
 * bar, with a single comment button that launches the expert-comment screen for this order and its
 * user.
 */
package com.baidu.consult.orderstate;

import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderExpertCommentItem;
import com.baidu.consult.item.OrderDividerItem;
import com.baidu.consult.item.CommentScoreItem;
import com.baidu.consult.item.OrderInfoItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.atom.OrderExpertCommentUserActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

public class ReviewedState extends OrderState {

    public ReviewedState(OrderActivity activity, OrderBundle item) {
        super(activity, item);
    }

    @Override
    public ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new OrderSummaryItem(item));
        items.add(new OrderInfoItem(item));
        items.add(new CommentScoreItem(item));
        items.add(new OrderExpertCommentItem(item));
        items.add(new OrderDividerItem(item));
        items.add(new ReviewItem(item));
        return items;
    }

    @Override
    public void hideBottomBar() {
        View root = activity.getBottomBar();
        // Stages 2004 and 3001 also reach this state but fall to the else branch, where the whole
        // bar is hidden.
        if (item.orderDetail.orderInfo.stage == 2003) {
            root.setVisibility(View.VISIBLE);
            // The negative button is hidden and the positive one recolored, so the bar shows one
            // blue button.
            activity.getNegativeView().setVisibility(View.GONE);
            TextView positiveView = activity.getPositiveView();
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setBackgroundColor(activity.getResources().getColor(R.color.ik_common_blue));
            positiveView.setText("点评");
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launch uses the clicked view's context and passes the order id and the
                    // order's user id.
                    IntentManager.launch(OrderExpertCommentUserActivityConfig.createConfig(v.getContext(),
                            item.orderDetail.orderInfo.orderId, item.orderDetail.userInfo.userId));
                }
            });
        } else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateTitleBar() {

        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        titleBar.setTitle("学员已评价");

    }
}
