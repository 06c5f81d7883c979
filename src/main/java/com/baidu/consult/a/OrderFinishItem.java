/*
 * Binds the row shown when an order has finished. The chat entry, arrow and unread badge follow
 * the order's chat status and unread flag, while the item's user type picks the message and whose
 * UserBrief becomes the chat peer. Tapping chat clears the unread flag on the shared order data
 * and opens the chat room for that peer.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.ChatActionHolder;
import com.baidu.consult.item.OrderFinishedItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.model.UserBrief;

public class OrderFinishItem extends ItemBinder {

    public OrderFinishItem(int type) {
        super(R.layout.item_order_user_orderfinish);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (ChatActionHolder) holder, (OrderFinishedItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    protected ChatActionHolder newHolder(Context context, View itemView, int position) {
        return new ChatActionHolder(itemView);
    }

    protected void bindHolder(
            final Context context, final ChatActionHolder holder, final OrderFinishedItem item,
            int position) {
        // A chatFunctionStatus of 3 hides all three chat views. Otherwise chat and arrow show, and
        // the badge follows hasUnreadChat.
        if (item.bundle.orderDetail.chatFunctionStatus == 3) {
            holder.chatView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            holder.newMsgView.setVisibility(View.GONE);
        } else {
            holder.chatView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            if (item.bundle.orderDetail.hasUnreadChat == 0) {
                holder.newMsgView.setVisibility(View.GONE);
            } else {
                holder.newMsgView.setVisibility(View.VISIBLE);
            }
        }

        UserBrief brief;
        // Any user type other than 2 shows the completion thanks and chats with the expert. Type 2
        // shows the feedback notice, that the fee arrives within 72 hours, and chats with the
        // order's userInfo.
        if (item.getUserType() != 2) {
            holder.contentTv.setText("您的服务已完成，感谢您的使用");
            brief = item.bundle.orderDetail.expertInfo;
        } else {
            holder.contentTv.setText("学员已经反馈您的服务，学费将在72小时内汇入您的账户");
            brief = item.bundle.orderDetail.userInfo;
        }
        final String userId = brief.userId;
        final String displayName = brief.displayName;

        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag in the shared order data so the badge stays hidden after a
                // rebind.
                item.bundle.orderDetail.hasUnreadChat = 0;
                holder.newMsgView.setVisibility(View.GONE);
                IntentManager.launch(ChatRoomActivityConfig.createConfig(context,
                        displayName,
                        item.bundle.orderDetail.orderInfo.orderId,
                        userId,
                        item.bundle.orderDetail.chatFunctionStatus,
                        item.bundle.orderDetail.orderInfo.stage));
            }
        });
    }
}
