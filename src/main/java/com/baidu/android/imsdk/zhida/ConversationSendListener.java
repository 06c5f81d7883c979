/*
 * Keeps a conversation's last message current after a send. Only a successful result (error 0)
 * with a non-null message can replace it, and only when the conversation has none yet or the new
 * message has a larger msg id.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.utils.LogUtils;

public class ConversationSendListener implements ISendMessageListener {
    
    final BIMConversation conversation;
    
    public ConversationSendListener(BIMConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onSendMessageResult(int error, ChatMsg msg) {
        LogUtils.d(BIMConversation.getTag(), "conversion onSendMessageResult" + error);
        if (error == 0 && msg != null) {
            // For example, with a stored id of 10, a sent id of 12 replaces it, while an id of 8
            // leaves it unchanged.
            if (null == BIMConversation.getLastMsg(conversation) ||
                    BIMConversation.getLastMsg(conversation).getMsgId() < msg.getMsgId()) {
                BIMConversation.setLastMsg(conversation,msg);
            }
        }
    }
    
}
