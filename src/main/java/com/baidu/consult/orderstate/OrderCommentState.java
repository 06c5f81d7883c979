/*
 * Builds the order page for the state where the user is asked to review the order. It produces
 * four list rows. It turns the shared bottom bar into a single blue "评价" button that opens the
 * comment screen for the order. It sets a title that depends on the topic type and adds a refund
 * action. Each method writes into views the activity owns, so it must set every visibility, color
 * and listener it relies on.
 */
package com.baidu.consult.orderstate;

import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.item.OrderDetailItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.OrderSeenEvaluateItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.atom.OrderUserCommentActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.widget.CustomTitleBar;

import java.util.ArrayList;

/**
 * 订单待评价状态, 标题按话题类型区分
 */
public class OrderCommentState extends OrderState {

    public OrderCommentState(OrderActivity activity, OrderBundle orderItem) {
        super(activity, orderItem);
    }

    @Override
    public ArrayList<Item> getItems() {
        // A new list is built on each call, holding header, seen-evaluate, detail and review rows
        // in that order.
        ArrayList<Item> list = new ArrayList<>();
        list.add(new OrderHeaderItem(item));
        list.add(new OrderSeenEvaluateItem(item));

        list.add(new OrderDetailItem(item));

        list.add(new ReviewItem(item));
        return list;
    }

    @Override
    public void hideBottomBar() {
        // Despite the method name, the bar is shown here. The paid-price layout and negative view
        // are hidden so only the positive button remains, whatever an earlier state left visible.
        activity.getBottomBar().setVisibility(View.VISIBLE);

        activity.getPaidLayout().setVisibility(View.GONE);
        activity.getNegativeView().setVisibility(View.GONE);

        TextView positiveView = activity.getPositiveView();
        positiveView.setVisibility(View.VISIBLE);
        // The color is set explicitly because the same TextView is reused by other states, which
        // may leave their own styling on it.
        positiveView.setBackgroundColor(activity.getResources().getColor(R.color.ik_common_blue));

        positiveView.setText("评价");

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dereferences item.orderDetail.orderInfo when tapped, so it must be non-null for
                // the whole life of the button.
                IntentManager.launch(OrderUserCommentActivityConfig.createConfig(v.getContext(), item.orderDetail.orderInfo));
            }
        });
    }

    @Override
    public void updateTitleBar() {
        CustomTitleBar titleBar = activity.getTitleBar();
        titleBar.removeAllCustomView();
        // A topicType of 1 gets order_confirm_seen; any other value, 0 included, gets
        // order_user_confirm_phone. This also dereferences orderInfo, so it must be non-null when
        // the title is updated.
        if (item.orderDetail.orderInfo.topicType != 1) {
            titleBar.setTitle(R.string.order_user_confirm_phone);
        } else {
            titleBar.setTitle(R.string.order_confirm_seen);
        }

        // The button is labelled as a refund request but runs the same cancelOrder call that the
        // cancel buttons of other states use.
        titleBar.addRightTextBtn(R.string.order_ask_for_refund, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

}
