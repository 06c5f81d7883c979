/*
 * Binds one list row telling the current account that a student has rated its service. It follows
 * the ItemBinder flow: createHolder delegates to newHolder for a ChatTipsHolder, and bindItem
 * casts the generic holder and item before handing them to bindHolder. The order's chat status and
 * unread flag decide whether the chat entry, its arrow and the unread badge are shown. Tapping
 * chat clears the unread flag on the shared OrderBundle, then opens the chat room with the order's
 * userInfo as the peer.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.ChatTipsHolder;
import com.baidu.consult.item.OrderExpertCommentItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;

public class ExpertCommentItem extends ItemBinder {

    public ExpertCommentItem(int type) {
        super(R.layout.item_expert_user_comment_you);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (ChatTipsHolder) holder, (OrderExpertCommentItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    /**
     * Protected so a subclass can supply its own holder; bindItem casts whatever comes back to
     * ChatTipsHolder, so the result must be one.
     */
    protected ChatTipsHolder newHolder(Context context, View itemView, int position) {
        return new ChatTipsHolder(itemView);
    }

    protected void bindHolder(
            final Context context, ChatTipsHolder holder, OrderExpertCommentItem item, int position) {
        final OrderBundle bundle = item.bundle;
        // The phone entry stays hidden in this row whatever the order data says.
        holder.phoneView.setVisibility(View.GONE);
        // A chatFunctionStatus of 3 hides the chat entry, the arrow and the badge together. Any
        // other value shows the chat entry and arrow, and the badge then follows hasUnreadChat.
        if (bundle.orderDetail.chatFunctionStatus == 3) {
            holder.chatView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            holder.newMsgView.setVisibility(View.GONE);
        } else {
            holder.chatView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            if (bundle.orderDetail.hasUnreadChat == 0) {
                holder.newMsgView.setVisibility(View.GONE);
            } else {
                holder.newMsgView.setVisibility(View.VISIBLE);
            }
        }
        // Captured at bind time, so a click uses the user details present when the row was bound.
        // Order id, chat status and stage are read from the bundle only when the click happens.
        final String userId = bundle.orderDetail.userInfo.userId;
        final String displayName = bundle.orderDetail.userInfo.displayName;
        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag in the shared order data as well as hiding the badge view, so
                // the badge stays hidden when this row is rebound later.
                bundle.orderDetail.hasUnreadChat = 0;
                holder.newMsgView.setVisibility(View.GONE);
                ChatRoomActivityConfig config = (ChatRoomActivityConfig) ChatRoomActivityConfig.createConfig(
                        context,
                        displayName,
                        bundle.orderDetail.orderInfo.orderId,
                        userId,
                        bundle.orderDetail.chatFunctionStatus,
                        bundle.orderDetail.orderInfo.stage);
                IntentManager.launch(config);
            }
        });
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar)
                .setErrorDrawable(R.drawable.default_avatar).build().url(bundle.orderDetail.userInfo.avatar);
        // The message and the tips line are built in code, not from string resources; the tips
        // line says the fee reaches the account within 72h.
        holder.contentTv.setText("学员" + bundle.orderDetail.userInfo.displayName + "已经评价您的服务");
        holder.tipsTv.setText("学费将在72h之内汇入您的账户");
    }
}
