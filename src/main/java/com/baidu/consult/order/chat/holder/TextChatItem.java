/*
 * Binds text messages. Shared avatar and send-status handling runs first, then the content is set
 * and aligned by its length.
 */
package com.baidu.consult.order.chat.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.baidu.consult.order.message.base.TextMessage;

/**
 * 聊天文本消息.
 *
 */
public class TextChatItem extends BaseChatItem<TextMessage, TextChatHolder> {

    public TextChatItem(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected TextChatHolder createHolder(Context context, View convertView, int position) {
        return new TextChatHolder(convertView);
    }

    @Override
    protected void bindItem(Context context, TextChatHolder holder, TextMessage message, int position) {
        super.bindItem(context, holder, message, position);

        holder.text.setText(message.item.content);

        // Short content is centred in the bubble and longer content starts at the left. For
        // example, a 2-character message is centred, while a 5-character one is left-aligned and
        // vertically centred.
        if (message.item.content.length() <= 3) {
            holder.text.setGravity(Gravity.CENTER);
        } else {
            holder.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

}
