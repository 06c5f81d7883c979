/*
 * Left-side text message row: reuses TextChatItem binding and only picks the left text layout.
 */
package com.baidu.consult.order.chat;

import com.baidu.consult.order.R;
import com.baidu.consult.order.chat.holder.TextChatItem;

/**
 * <p>
 * 左侧文本消息.
 *
 */
public class LeftTextChatItem extends TextChatItem {

    public LeftTextChatItem() {
        super(R.layout.item_chat_msg_left_txt);
    }

}
