/*
 * Binds one expert-order row: onViewCreated caches its views, onBind fills them from the item's
 * order, topic and user briefs, and a single click listener per holder opens either the order page
 * or a chat room. Both onBind and the click handler skip items missing any of the three briefs.
 * msgType 1 marks an order status notice whose text follows the order stage; any other value marks
 * a private message.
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
import com.baidu.consult.expert.adapter.model.ExpertOrderItem;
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

public class TopicDealHolder extends ItemBinder<ExpertOrderItem> {

    private ConsultImageView avatarView;

    private TextView nameView;

    private TextView priceView;

    private TextView titleView;

    private ImageView typeView;

    private TextView timeView;

    private TextView actionView;

    /**
     * Unread marker; onBind shows it only while orderInfo.msgCnt is above zero, and a click hides
     * it.
     */
    private ImageView mRedPoint;

    public TopicDealHolder() {
        super(R2.layout.item_topic_deal);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (ConsultImageView) view.findViewById(R2.id.user_avatar);
        nameView = (TextView) view.findViewById(R2.id.user_name);
        priceView = (TextView) view.findViewById(R2.id.expert_topic_price);
        titleView = (TextView) view.findViewById(R2.id.expert_topic_title);
        typeView = (ImageView) view.findViewById(R2.id.expert_topic_type);
        timeView = (TextView) view.findViewById(R2.id.topic_order_time);
        actionView = (TextView) view.findViewById(R2.id.topic_btn);
        mRedPoint = (ImageView) view.findViewById(R2.id.red_point);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Installed once per holder, but each click reads the item bound to that holder at click
        // time through getItem, so it stays right after the holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertOrderItem dealItem = getItem(holder);
                if (dealItem.item.orderInfo != null && dealItem.item.topicInfo != null
                        && dealItem.item.userInfo != null) {
                    if (dealItem.item.msgType == 1) {
                        // Status notices first notify every EventTopicMsgRead listener with 0, the
                        // msgType and the order's msgCnt, then open the order page for orderId.
                        EventBindingLocator.getNotifyAll(EventTopicMsgRead.class).
                                onTopicMsgRead(0, dealItem.item.msgType, dealItem.item.orderInfo.msgCnt);
                        IntentManager.launch(OrderActivityConfig.createConfig(context,
                                dealItem.item.orderInfo.orderId));
                    } else {
                        // Private messages open the chat room with the display name, order id,
                        // user id, a fixed 1 and the order stage.
                        IntentManager.launch(ChatRoomActivityConfig.createConfig(context, dealItem.item.userInfo.
                                displayName, dealItem.item.orderInfo.orderId,
                                dealItem.item.userInfo.userId, 1, dealItem.item.orderInfo.stage));
                    }

                    // Only the dot is hidden; msgCnt is left unchanged, so a later onBind of the
                    // same item shows the dot again.
                    mRedPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, ExpertOrderItem item, int position) {

        final OrderBrief orderInfo = item.item.orderInfo;
        final TopicBrief topicInfo = item.item.topicInfo;
        final UserBrief userInfo = item.item.userInfo;

        // With any brief missing nothing is written, so the views keep whatever they showed
        // before.
        if (orderInfo == null || userInfo == null || topicInfo == null) {
            return;
        }
        avatarView.url(userInfo.avatar);

        // msgType 1 is an order status message, anything else a private message
        if (item.item.msgType == 1) {
            // 1001 asks the expert to confirm and is the only stage whose button reads awaiting
            // confirmation; 1002 awaits the student's payment; 101, 103 and 201 report
            // cancellation; 2001 reports payment; any other stage gets a generic change text.
            switch (orderInfo.stage) {
                case 1001:
                    nameView.setText("学员" + userInfo.displayName + "预约了您的订单，请您点击确认");
                    actionView.setText("待确认");
                    break;
                case 1002:
                    nameView.setText("已接受学员" + userInfo.displayName + "的订单，待学员确认及付款");
                    actionView.setText("查看详情");
                    break;
                case 101:
                case 103:
                case 201:
                    nameView.setText("学员" + userInfo.displayName + "预约您的订单已取消，点击查看详情");
                    actionView.setText("查看详情");
                    break;
                case 2001:
                    nameView.setText("学员" + userInfo.displayName + "的订单已付款，请您准时参加");
                    actionView.setText("查看详情");
                    break;
                default:
                    nameView.setText("学员" + userInfo.displayName + "预约您的订单有状态变更，点击查看详情");
                    actionView.setText("查看详情");
                    break;
            }

        } else {
            nameView.setText("学员" + userInfo.displayName + "，私信了您");
            actionView.setText("查看私信");
        }

        titleView.setText(topicInfo.title);
        // Divided by 100 and turned into text; if price is an integer type this truncates, so
        // 12999 shows as 129.
        priceView.setText(orderInfo.price / 100 + "" );

        if (orderInfo.topicType == 1) {
            typeView.setBackgroundResource(R2.drawable.ic_expert_topic_interview);
        } else {
            typeView.setBackgroundResource(R2.drawable.ic_expert_topic_online);
        }

        timeView.setText(formatDate(orderInfo.createTime));

        // Both branches set visibility, so the dot never depends on what the view showed earlier.
        if (orderInfo.msgCnt > 0) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Gives year-month-day in the default time zone, e.g. 0 yields 1970-01-01 where that zone is
     * UTC; a new formatter is made on each call.
     */
    private String formatDate(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
