/*
 * Binds order entries into rows of the orderexpertlist_item layout for both the user's and the
 * expert's order lists. createHolder caches six views per row. bindItem fills the counterpart's
 * avatar and name, the topic's title, duration and price, and the status badge, then makes the row
 * open the order screen. setStatusText maps the numeric order stage, whether the list is the
 * expert's view, and the topic type to a label, a text color and a background drawable.
 */
package com.baidu.consult.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.collection.ExpertDetailViewHolder;
import com.baidu.consult.usercenter.item2.OrderItem;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.model.OrderListItem;

public class OrderExpertListAdapter extends ItemBinder<OrderItem, ExpertDetailViewHolder> {

    public OrderExpertListAdapter(int viewType) {
        super(R2.layout.orderexpertlist_item);
    }

    @Override
    protected ExpertDetailViewHolder createHolder(final Context context, View view, int viewType) {
        ExpertDetailViewHolder viewHolder = new ExpertDetailViewHolder(view);
        viewHolder.avatar = (AvatarImageView) view.findViewById(R2.id.avatar);
        viewHolder.titleView = (TextView) view.findViewById(R2.id.username);
        viewHolder.descView = (TextView) view.findViewById(R2.id.topicname);
        viewHolder.infoView = (TextView) view.findViewById(R2.id.duration);
        viewHolder.tagView = (TextView) view.findViewById(R2.id.price);
        viewHolder.extraView = (TextView) view.findViewById(R2.id.stage);
        return viewHolder;
    }

    @Override
    protected void bindItem(final Context context, ExpertDetailViewHolder holder, OrderItem item, int pos) {
        // The first row gets the ds20 top margin. Every other row is set back to 0 so a reused
        // holder does not keep it.
        if (pos == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin =
                    context.getResources().getDimensionPixelSize(R2.dimen.ds20);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }

        final OrderListItem order = item.orderItem;
        // Both branches write all three user views and clear them when userInfo is null, so a
        // reused row never keeps an earlier order's user.
        if (order.userInfo != null) {
            holder.avatar.setHeaderUrl(order.userInfo.avatar);
            // userType 2 gives setSmallV(0). Any other value, and a missing user, gives 1.
            if(order.userInfo.userType == 2) {
                holder.avatar.setSmallV(0);
            } else {
                holder.avatar.setSmallV(1);
            }
            holder.titleView.setText(order.userInfo.displayName);
        } else {
            holder.avatar.setSmallV(1);
            holder.avatar.setHeaderUrl(null);
            holder.titleView.setText("");
        }

        // The topic views follow the same overwrite-or-clear rule. The price comes from orderInfo,
        // but it is shown only when a topic exists.
        if (order.topicInfo != null) {
            holder.descView.setText(order.topicInfo.title);
            holder.infoView.setText(context.getString(R2.string.duration_every_time,
                    order.topicInfo.duration));
            // Integer division turns the stored price into whole units and drops the remainder: a
            // price of 2599 shows as 25.
            holder.tagView.setText(context.getString(R2.string.price_unit, order.orderInfo.price / 100));
        } else {
            holder.descView.setText("");
            holder.tagView.setText("");
            holder.infoView.setText("");
        }
        // The stage, the expert-view flag and the topic type decide the badge; see setStatusText.
        setStatusText(order.orderInfo.stage, item.isExpertView, item.orderItem.orderInfo.topicType, holder.extraView);
        // Set listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order is final so the listener captures this row's order, and its id is read
                // when the row is tapped.
                IntentManager.launch(OrderActivityConfig.createConfig(context, order.orderInfo.orderId));
            }
        });
    }

    /**
     * The cases fall into three styles. Stages 1001, 2001, 2002 and an expert's 2003 use
     * 0xFF31A1E4 with before_connect. Stages 1002 and 203 use 0xFFEB6E4B with before_pay. Stages
     * 2004 and 3001, a non-expert's 2003, and the six codes 101–104, 201 and 202 use 0xFFBDC4C7
     * with order_cancel. Any stage outside these cases leaves the view's text, color and
     * background as they already were.
     */
    public void setStatusText(int stage, boolean isExpert, int topicType, TextView textView) {
        switch (stage){
            case 1001:
                textView.setText("待确认");
                textView.setTextColor(0xFF31A1E4);
                textView.setBackgroundResource(R2.drawable.before_connect);
                break;
            case 1002:
                textView.setText("待付款");
                textView.setTextColor(0xFFEB6E4B);
                textView.setBackgroundResource(R2.drawable.before_pay);
                break;
            case 2001:
                // Stage 2001 picks its label from topicType: 1 gets one label and any other value
                // gets the other.
                textView.setText(topicType == 1 ? "待见面" : "待通话");
                textView.setTextColor(0xFF31A1E4);
                textView.setBackgroundResource(R2.drawable.before_connect);
                break;
            case 2002:
                textView.setText("待评价");
                textView.setTextColor(0xFF31A1E4);
                textView.setBackgroundResource(R2.drawable.before_connect);
                break;
            case 2003:
                // 2003 is the only stage that depends on isExpert. In the user's list it shows the
                // same label and style as 2004 and 3001. In the expert's list it shows a label in
                // the before_connect style.
                if (!isExpert) {
                    textView.setText("已完成");
                    textView.setTextColor(0xFFBDC4C7);
                    textView.setBackgroundResource(R2.drawable.order_cancel);
                } else {
                    textView.setText("待点评");
                    textView.setTextColor(0xFF31A1E4);
                    textView.setBackgroundResource(R2.drawable.before_connect);
                }
                break;
            case 2004:
            case 3001:
                textView.setText("已完成");
                textView.setTextColor(0xFFBDC4C7);
                textView.setBackgroundResource(R2.drawable.order_cancel);
                break;
            case 101:
            case 102:
            case 103:
            case 104:
            case 201:
            case 202:
                textView.setText("已取消");
                textView.setTextColor(0xFFBDC4C7);
                textView.setBackgroundResource(R2.drawable.order_cancel);
                break;
            case 203:
                textView.setText("已退款");
                textView.setTextColor(0xFFEB6E4B);
                textView.setBackgroundResource(R2.drawable.before_pay);
                break;
        }
    }
}
