/*
 * Refreshes a conversation's cached last message from the message store. It synchronously fetches
 * one message for the session's category and contacter, and keeps it when the conversation has no
 * last message or when the fetched one has a larger message id.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.ArrayList;

/**
 * 更新会话最近消息
 *
 */
public class ConversationLastMsgUpdater implements Runnable {

    final BIMConversation conversation;
    
    public ConversationLastMsgUpdater(BIMConversation con) {
        this.conversation = con;
    }
    
    @Override
    public void run() {
        ArrayList<ChatMsg> lastMsg = ChatMsgManagerImpl.getInstance(BIMConversation.getContext(conversation)).fetchMessageSync(BIMConversation.getChatSession(conversation).getCategory(), BIMConversation.getChatSession(conversation).getContacter(), 1, null);
        // If the fetch returns nothing, the conversation is left as it is. Example: cached id 100
        // and fetched 105, so it is replaced; cached 100 and fetched 100, so it is kept.
        if (lastMsg != null && lastMsg.size() > 0) {
            if (BIMConversation.getLastMessage(conversation) == null) {
                BIMConversation.setLastMessage(conversation, lastMsg.get(0));
                return;
            }
            
            if (BIMConversation.getLastMessage(conversation) != null) {
                if (BIMConversation.getLastMessage(conversation).getMsgId() < lastMsg.get(0).getMsgId()) {
                    BIMConversation.setLastMessage(conversation, lastMsg.get(0));
                    return;
                }
            }
        }
    }
}
