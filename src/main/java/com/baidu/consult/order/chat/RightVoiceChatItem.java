/*
 * Right-side voice message row: reuses VoiceChatItem binding and only picks the right voice
 * layout.
 */
package com.baidu.consult.order.chat;

import com.baidu.consult.order.R;
import com.baidu.consult.order.chat.holder.VoiceChatItem;

/**
 * <p>
 * 右侧语音消息.
 *
 */
public class RightVoiceChatItem extends VoiceChatItem {

    public RightVoiceChatItem() {
        super(R.layout.item_chat_msg_right_voice);
    }

}
