/*
 * Listens for NotifyCustomerMsg messages and passes each one to the same static ChatMsgManagerImpl
 * handler used for access-request notices, so both paths take one code route. The batch overload
 * is a no-op.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.internal.Dispatcher;

import java.util.ArrayList;

/**
 * 处理接入邀请消息
 */
public class NotifyCustomerRelayListener extends Dispatcher.MsgListener {
    // 需要声明一个ChatMsgManagerImpl实例
    final ChatMsgManagerImpl chatMsgManager;

    /**
     * 构造方法
     * @param chatMsgManagerImpl ChatMsgManagerImpl实例
     */
    public NotifyCustomerRelayListener(ChatMsgManagerImpl chatMsgManagerImpl) {
        // Held for the static handler call below.
        chatMsgManager = chatMsgManagerImpl;
    }

    /*
     * @see com.baidu.android.imsdk.internal.Dispatcher.MsgListener#dealMessage(int, com.baidu.android.imsdk.chatmessage.messages.ChatMsg)
     */
    @Override
    public void dealMessage(int msgtype, ChatMsg msg) {
        // Only NotifyCustomerMsg instances are handled, and anything else falls through without
        // effect.
        if (msg instanceof NotifyCustomerMsg) {
            final NotifyCustomerMsg notifyMsg = (NotifyCustomerMsg)msg;
            // Uses the same handler call as the access-request listener, so any change to that
            // handler affects both.
            ChatMsgManagerImpl.handleNotifyCustomerMsg(chatMsgManager, ChatMsgManagerImpl.getContext(), notifyMsg);
        }
    }

    /*
     * @see com.baidu.android.imsdk.internal.Dispatcher.MsgListener#dealMessage(int, java.util.ArrayList)
     */
    @Override
    public void dealMessage(int msgtype, ArrayList<ChatMsg> msgs_) {};
}
