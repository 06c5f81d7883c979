/*
 * Left-side voice message row: reuses VoiceChatItem binding and only picks the left voice layout.
 */
package com.baidu.consult.order.chat;

import com.baidu.consult.order.R;
import com.baidu.consult.order.chat.holder.VoiceChatItem;

/**
 * <p>
 * 左侧语音消息.
 *
 */
public class LeftVoiceChatItem extends VoiceChatItem {

    public LeftVoiceChatItem() {
        super(R.layout.item_chat_msg_left_voice);
    }

}
