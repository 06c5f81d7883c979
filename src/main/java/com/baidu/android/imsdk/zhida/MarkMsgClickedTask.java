/*
 * Wraps one ChatMsg and a Context in a Runnable so that the ChatMessageDBManager.markMsgClicked
 * call runs on whichever thread executes it.
 */
package com.baidu.android.imsdk.zhida;

import android.content.Context;

import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * @ClassName: MarkMsgClickedTask
 * @Description: 将消息统一标为已消费的task
 */
public class MarkMsgClickedTask implements Runnable {

    final ChatMsg chatMsg;
    final Context context;
    public MarkMsgClickedTask(ChatMsg chatMsg, Context context) {
        this.chatMsg = chatMsg;
        this.context = context;
    }

    @Override
    public void run() {
        // The manager is looked up for the stored context only when run executes, not when the
        // task is built.
        ChatMessageDBManager.getInstance(context).markMsgClicked(chatMsg);
    }
}
