/*
 * Binds the order-progress row. The topic title, unit price, per-session duration and a topic-type
 * label go into text views. A step indicator receives the fixed list of step titles and the item's
 * stage. createHolder looks up the views once, and bindItem reads the topic and the order out of
 * item.bundle.orderDetail on each bind.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.holder.OrderStatusHolder;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.consult.widget.OrderStatusView;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;

public class OrderProcessAdapter extends ItemBinder<OrderProcessItem, OrderStatusHolder> {

    /**
     * The same array instance is handed to the status view on every bind, for every row.
     */
    public static final String[] statusTitles = new String[] {"发起预约", "等待确认", "学员付款", "确认见过", "内容回顾"};

    public OrderProcessAdapter(int layoutId) {
        super(R.layout.item_order_process);
    }


    @Override
    protected OrderStatusHolder createHolder(Context context, View root, int viewType) {
        OrderStatusHolder holder = new OrderStatusHolder(root);
        holder.statusTv = (TextView) root.findViewById(R.id.order_topic_title);
        // The ids and field names cross over: timeTv holds the price view and priceTv the time
        // view. bindItem fills them to match, so timeTv gets the price and priceTv gets the
        // duration.
        holder.timeTv = (TextView) root.findViewById(R.id.order_topic_price);
        holder.priceTv = (TextView) root.findViewById(R.id.order_topic_time);
        holder.noteTv = (TextView) root.findViewById(R.id.order_topic_type);
        holder.statusView = (OrderStatusView) root.findViewById(R.id.order_processview);
        return holder;
    }

    @Override
    protected void bindItem(Context context, OrderStatusHolder holder, OrderProcessItem item, int position) {
        OrderBundle bundle = item.bundle;
        NewTopicBrief topic = bundle.orderDetail.topicInfo;
        OrderDetail order = bundle.orderDetail.orderInfo;
        holder.statusTv.setText(topic.title);
        // price is divided as an integer by 100, so any remainder is dropped; for example, 1999 is
        // shown as 19.
        holder.timeTv.setText(context.getString(R.string.unit_price, order.price/100));
        holder.priceTv.setText(context.getString(R.string.duration_every_time, topic.duration));
        // Topic type 2 gets the online label. Every other value, including 0 or unknown values,
        // gets the interview label.
        if(order.topicType == 2){ //在线答题
            holder.noteTv.setText(R.string.topic_type_online);
        } else {
            holder.noteTv.setText(R.string.topic_type_interview);
        }
        holder.statusView.setTitles(statusTitles);
        holder.statusView.setStatus(item.getStage());

    }
}
