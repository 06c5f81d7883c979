/*
 * Right-side text message row: reuses TextChatItem binding and only picks the right text layout.
 */
package com.baidu.consult.order.chat;

import com.baidu.consult.order.R;
import com.baidu.consult.order.chat.holder.TextChatItem;

/**
 * <p>
 * 右侧文本消息.
 *
 */
public class RightTextChatItem extends TextChatItem {

    public RightTextChatItem() {
        super(R.layout.item_chat_msg_right_txt);
    }

}
