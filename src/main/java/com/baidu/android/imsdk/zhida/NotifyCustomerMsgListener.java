/*
 * Listens for NotifyCustomerMsg messages on the dispatcher and hands each one to
 * ChatMsgManagerImpl's static handler, together with the manager instance and context. All
 * processing happens in that handler. Messages of other types, and any message delivered through
 * the batch overload, are ignored.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.internal.Dispatcher;

import java.util.ArrayList;

/**
 * 处理接入请求消息的监听
 * @brief com.baidu.android.imsdk.zhida
 */
public class NotifyCustomerMsgListener extends Dispatcher.MsgListener {
    // 需要声明一个ChatMsgManagerImpl实例
    final ChatMsgManagerImpl chatMsgManager;

    /**
     * 构造方法
     * @param chatMsgManagerImpl ChatMsgManagerImpl实例
     */
    public NotifyCustomerMsgListener(ChatMsgManagerImpl chatMsgManagerImpl) {
        // Kept so the static handler can act on this manager's state.
        chatMsgManager = chatMsgManagerImpl;
    }

    /*
     * @see com.baidu.android.imsdk.internal.Dispatcher.MsgListener#dealMessage(int, com.baidu.android.imsdk.chatmessage.messages.ChatMsg)
     */
    @Override
    public void dealMessage(int msgtype, ChatMsg msg) {
        // A type check instead of a cast, so other ChatMsg subtypes routed here are dropped
        // silently.
        if (msg instanceof NotifyCustomerMsg) {
            final NotifyCustomerMsg notifyMsg = (NotifyCustomerMsg)msg;
            // The context comes from the manager's static getter, not from this listener.
            ChatMsgManagerImpl.handleNotifyCustomerMsg(chatMsgManager, ChatMsgManagerImpl.getContext(), notifyMsg);
        }
    }

    /*
     * @see com.baidu.android.imsdk.internal.Dispatcher.MsgListener#dealMessage(int, java.util.ArrayList)
     */
    @Override
    public void dealMessage(int msgtype, ArrayList<ChatMsg> msgs_) {};
}
