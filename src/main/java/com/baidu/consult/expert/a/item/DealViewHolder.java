/*
 * Shows one order message row: the other user's avatar and name, a sentence chosen from the
 * message type and order stage, the price, the topic title, a topic type icon, the creation date
 * and a red dot. The item holds three parts (order, topic and user), and both binding and clicking
 * do nothing when any of them is null. A click on a message of type 1 notifies EventTopicMsgRead
 * listeners with the order's msgCnt and opens the order page. Any other type opens the chat room
 * for that order and user. In both cases the red dot is hidden at once.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.event.EventTopicMsgRead;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.OrderItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.model.OrderBrief;
import com.baidu.iknow.core.model.TopicBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按订单消息类型显示不同样式的订单。
 */

public class DealViewHolder extends ItemBinder<OrderItem> {
    private ConsultImageView avatarView;
    private TextView userNameView;
    private TextView priceView;
    private TextView titleView;
    private ImageView typeIcon;
    private TextView timeView;
    private TextView actionButton;
    private ImageView redDot;

    public DealViewHolder() {
        super(R2.layout.item_topic_deal);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (ConsultImageView) view.findViewById(R2.id.user_avatar);
        userNameView = (TextView) view.findViewById(R2.id.user_name);
        priceView = (TextView) view.findViewById(R2.id.expert_topic_price);
        titleView = (TextView) view.findViewById(R2.id.expert_topic_title);
        typeIcon = (ImageView) view.findViewById(R2.id.expert_topic_type);
        timeView = (TextView) view.findViewById(R2.id.topic_order_time);
        actionButton = (TextView) view.findViewById(R2.id.topic_btn);
        redDot = (ImageView) view.findViewById(R2.id.red_point);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderItem orderItem = getItem(holder);
                // The item is read at click time through getItem so a recycled holder acts on its
                // current item. The same three-part null check as onBind keeps the handler from
                // touching an absent part.
                if (orderItem.item.orderInfo == null || orderItem.item.topicInfo == null || orderItem.item.userInfo == null) {
                    return;
                }
                if (orderItem.item.msgType == 1) {
                    // The notification is sent before the order page is launched, carrying the
                    // same msgCnt that decided the red dot on the last bind.
                    EventBindingLocator.getNotifyAll(EventTopicMsgRead.class).onTopicMsgRead(1, orderItem.item.msgType, orderItem.item.orderInfo.msgCnt);
                    IntentManager.launch(OrderActivityConfig.createConfig(context, orderItem.item.orderInfo.orderId));
                } else {
                    IntentManager.launch(ChatRoomActivityConfig.createConfig(context,
                            orderItem.item.userInfo.displayName, orderItem.item.orderInfo.orderId, orderItem.item.userInfo.userId, 1,orderItem.item.orderInfo.stage));
                }
                // Hiding the dot here removes it without waiting for a rebind. The next onBind
                // shows it again if msgCnt is still above zero.
                redDot.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onBind(Context context, OrderItem item, int position) {
        OrderBrief orderInfo = item.item.orderInfo;
        TopicBrief topic = item.item.topicInfo;
        UserBrief userInfo = item.item.userInfo;

        if (orderInfo == null || userInfo == null || topic == null) {
            return;
        }

        avatarView.url(userInfo.avatar);

        // Only type 1 messages get a stage-specific sentence; every other type shows just the
        // display name.
        if (item.item.msgType == 1) {
            switch (orderInfo.stage) {
                // Stages 101 and 201 fall through to the same cancellation sentence, and any stage
                // not listed gets the completion sentence in the default branch.
                case 101:
                case 201:
                    userNameView.setText(userInfo.displayName + "预约您的订单已取消，点击查看详情");
                    actionButton.setText("");
                    break;
                case 2002:
                    userNameView.setText("您已完成学员"+userInfo.displayName+"的订单，待学员评价");
                    actionButton.setText("");
                    break;
                case 2003:
                    userNameView.setText(userInfo.displayName + "已对您进行评价，请点击查看");
                    actionButton.setText("");
                    break;
                default:
                    userNameView.setText(userInfo.displayName + "预约您的订单已完成，请点击查看");
                    actionButton.setText("");
                    break;
            }
        } else {
            userNameView.setText(userInfo.displayName + "");
            actionButton.setText("");
        }

        // Integer division drops any remainder, so a price of 1999 displays as "19".
        priceView.setText(orderInfo.price / 100 + "");
        titleView.setText(topic.title);
        if (orderInfo.topicType == 1) {
            typeIcon.setBackgroundResource(R2.drawable.ic_expert_topic_interview);
        } else {
            typeIcon.setBackgroundResource(R2.drawable.ic_expert_topic_online);
        }
        timeView.setText(formatDate(orderInfo.createTime));
        // The dot is set from msgCnt on every bind, so a recycled row never keeps the previous
        // item's dot.
        if (orderInfo.msgCnt > 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone. A new
     * SimpleDateFormat is created on each call, so no formatter instance is shared between calls.
     */
    private String formatDate(long timeLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        Date date = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
