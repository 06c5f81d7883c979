/*
 * Common binding for chat message rows. bindItem picks which avatar to show, sets the
 * send-progress and send-failure views from the message status, and wires the failure icon to
 * broadcast a retry event. TextChatItem and VoiceChatItem call super.bindItem first and then bind
 * their own views. Subclasses supply the layout through the constructor and the holder through
 * createHolder.
 */
package com.baidu.consult.order.chat.holder;

import android.content.Context;
import android.view.View;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.order.event.EventChatItem;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * 聊天基类.
 */
public abstract class BaseChatItem<T extends Message2, V extends BaseChatHolder>
        extends ItemBinder<T, V> {

    public BaseChatItem(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void bindItem(Context context, final V holder, final T message, int position) {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // A message whose fromUid equals the logged-in user's id shows that user's own avatar from
        // the account; any other message shows the sender avatar carried in the message.
        if (ObjectUtils.safeEquals(message.item.fromUid, userDetail.userId)) {
            holder.avatar.url(userDetail.avatar);
        } else {
            holder.avatar.url(message.item.fromAvatar);
        }

        // Each branch sets both views, because a reused holder may still show the previous
        // message's state. Any status other than 1 or 2 hides both views.
        switch (message.item.status) {
            case 1:
                // 发送中
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.sendFailIcon.setVisibility(View.GONE);
                break;
            case 2:
                // 发送失败
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that a retry always refers to the message now
        // bound, not to an earlier one shown in this row.
        holder.sendFailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventChatItem.class).onMsgItemRetry(message);
            }
        });
    }
}
