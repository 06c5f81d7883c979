/*
 * Binds the cancelled-order row. The title is picked from the viewer's user type and the order
 * stage, and the cancel reason is shown below it. The same stage groups give mirrored titles for
 * the two sides of the order: the side that did not cancel sees the other party named.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.holder.SimpleTextHolder;
import com.baidu.consult.item.OrderExpertCancelItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

public class OrderExpertCancelAdapter extends ItemBinder {

    public OrderExpertCancelAdapter(int role) {
        super(R.layout.item_order_expert_cancel);
    }


    @Override
    protected ItemHolder createHolder(Context context, View root, int type) {
        return createViewHolder(context, root, type);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindExpertCancel(context, (SimpleTextHolder) holder, (OrderExpertCancelItem) item, position);
    }

    protected SimpleTextHolder createViewHolder(Context context, View root, int type) {

        SimpleTextHolder holder = new SimpleTextHolder(root);
        // In this holder, secondTv is the title and firstTv is the reason text.
        holder.secondTv = (TextView) root.findViewById(R.id.cancel_title);
        holder.firstTv = (TextView) root.findViewById(R.id.cancel_reason);
        return holder;
    }

    protected void bindExpertCancel(Context context, SimpleTextHolder holder, OrderExpertCancelItem item, int position) {

        int userType = item.getUserType();
        int stage = item.getStage();
        // User type 2 takes the second switch, where the stage groups 101/104/201 and 102/103/202
        // swap messages. For example, stage 102 names the expert for a non-2 user, but shows the
        // plain tip for type 2.
        if (userType != 2) {
            switch (stage) {
                case 101:
                case 104:
                case 201:
                    holder.secondTv.setText(R.string.cancel_order_tip);
                    break;
                case 102:
                case 103:
                case 202:
                    holder.secondTv.setText(context.getString(R.string.cancel_order_tip2,
                            item.bundle.orderDetail.expertInfo.displayName));
                    break;
                case 203:
                    holder.secondTv.setText("退款成功");
                    break;
                // Stages not listed leave the title text unchanged.
                default:
                    break;
            }
        } else {
            switch (stage) {
                case 101:
                case 104:
                case 201:
                    holder.secondTv.setText(context.getString(R.string.cancel_order_tip2,
                            item.bundle.orderDetail.userInfo.displayName));
                    break;
                case 102:
                case 103:
                case 202:
                    holder.secondTv.setText(R.string.cancel_order_tip);
                    break;
                case 203:
                    holder.secondTv.setText("退款成功");
                    break;
                default:
                    break;
            }
        }
        // The reason is filled for every stage and user type.
        holder.firstTv.setText(context.getString(R.string.cancel_order_reason, item.bundle.orderDetail.orderInfo.cancelReason));
    }
}
