/*
 * Binds an order-cancellation row. The first text view gets a headline chosen by the viewer's user
 * type and the order stage. The second always gets the cancel reason, formatted into a string
 * resource. createHolder looks up both text views once per row view, and bindItem fills them for
 * each item.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.holder.PairTextHolder;
import com.baidu.consult.item.OrderCancelItem;
import com.baidu.iknow.core.adapter.ItemBinder;

public class OrderCancelAdapter extends ItemBinder<OrderCancelItem, PairTextHolder> {

    public OrderCancelAdapter(int layoutId) {
        super(R.layout.item_order_user_cancel);
    }

    @Override
    protected PairTextHolder createHolder(Context context, View root, int viewType) {
        PairTextHolder holder = new PairTextHolder(root);
        holder.firstTv = (TextView) root.findViewById(R.id.cancel_title);
        holder.secondTv = (TextView) root.findViewById(R.id.cancel_reason);
        return holder;
    }

    @Override
    protected void bindItem(Context context, PairTextHolder holder, OrderCancelItem item, int position) {
        int userType = item.getUserType();
        int stage = item.getStage();
        // For user type 2 the stage groups are the mirror of the other branch. Stages 101, 104 and
        // 201 name the order's user (userInfo) in the formatted tip, and 102, 103 and 202 show the
        // plain tip. Every other user type takes the else branch.
        if(userType == 2){ //大咖
            switch (stage) {
                case 101:
                case 104:
                case 201:
                    holder.firstTv.setText(context.getString(R.string.cancel_order_tip2, item.bundle.orderDetail.userInfo.displayName));
                    break;
                case 102:
                case 103:
                case 202:
                    holder.firstTv.setText(R.string.cancel_order_tip);
                    break;
                case 203:
                    holder.firstTv.setText("退款成功");
                    break;
                // For any stage not listed, firstTv is not set here, so it keeps whatever text the
                // view already holds.
                default:
                    break;
            }
        } else { //学员：默认学员
            switch (stage) {
                case 101:
                case 104:
                case 201:
                    holder.firstTv.setText(R.string.cancel_order_tip);
                    break;
                case 102:
                case 103:
                case 202:
                    // Here the named party is expertInfo, the reverse of the user-type-2 branch.
                    holder.firstTv.setText(context.getString(R.string.cancel_order_tip2, item.bundle.orderDetail.expertInfo.displayName));
                    break;
                case 203:
                    holder.firstTv.setText("退款成功");
                    break;
                default:
                    break;
            }
        }
        // Runs for every stage, including those that got no headline above.
        holder.secondTv.setText(context.getString(R.string.cancel_order_reason, item.bundle.orderDetail.orderInfo.cancelReason));
    }
}
