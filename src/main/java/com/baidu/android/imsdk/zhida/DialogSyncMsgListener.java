/*
 * Handles incoming DialogSyncMsg messages by applying them to the local message database for one
 * conversation, chosen by category, contact uid and app id. Status 0 deletes every message with a
 * msgid up to the synced one, and status 1 marks those messages read. Each change is then reported
 * to the manager's registered IDialogSyncListener objects and to an app-local broadcast. The
 * listener reads the shared listener list and chat object through static accessors on the
 * ChatMsgManagerImpl passed to its constructor.
 */
package com.baidu.android.imsdk.zhida;

import android.content.Intent;

import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.IDialogSyncListener;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.DialogSyncMsg;
import com.baidu.android.imsdk.internal.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class DialogSyncMsgListener extends Dispatcher.MsgListener {
    // 需要声明一个chatmsgmanager实例
    final ChatMsgManagerImpl chatMsgManager;

    public DialogSyncMsgListener(ChatMsgManagerImpl chatMsgManagerImpl) {
        chatMsgManager = chatMsgManagerImpl;
    }

    @Override
    public void dealMessage(int msgtype, ArrayList<ChatMsg> msgs_) {};

    @Override
    public void dealMessage(int msgtype, ChatMsg msg) {
        if (msg instanceof DialogSyncMsg) {
            DialogSyncMsg dialogSyncMsg = (DialogSyncMsg)msg;
            int category = dialogSyncMsg.getSyncCategory();
            long contacter = dialogSyncMsg.getSyncFromUid();
            long msgId = dialogSyncMsg.getOperatedMaxMsgid();
            int status = dialogSyncMsg.getSyncStatus();
            long appid = dialogSyncMsg.getPaid();
            // Stays -1 for any status other than 0 or 1 and for failed database calls, and that
            // skips the broadcast below.
            int result = -1;
            if(status == 0) { // 0 = delete
            	// delete db message
            	result = ChatMessageDBManager.getInstance(ChatMsgManagerImpl.getContext())
                        .deleteAllMsgWithMsgid(ChatMsgManagerImpl.getChatObject(chatMsgManager, category, contacter, appid), msgId);
            	// A delete count of 0 means nothing matched, so neither the listeners nor the
            	// broadcast fire.
            	if(result > 0) {
            		// Listeners are fetched again on each access, so a null or empty list just
            		// skips the loop.
            		if (ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager) != null && ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager).size() != 0) {
                        for (IDialogSyncListener listener : (List<IDialogSyncListener>) ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager)) {
                         listener.onDialogDel(category,contacter);
                        }
                    }
            	}
            	
            } else if(status == 1) { // 1 = read
            	// read 
            	if(msgId <= 0) {
            	 
            	  return;
            	}
            	
                boolean setreadResult = ChatMessageDBManager.getInstance(ChatMsgManagerImpl.getContext())
                        .setAllMsgReadWithMsgid(ChatMsgManagerImpl.getChatObject(chatMsgManager, category, contacter, appid), msgId);
                // Maps the boolean to the same 1/-1 convention as the delete count so the
                // broadcast check below covers both branches.
                result = setreadResult ? 1 : -1;
                if (setreadResult) {
                    if (ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager) != null && ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager).size() != 0) {
                        for (IDialogSyncListener listener : (List<IDialogSyncListener>) ChatMsgManagerImpl.getDialogSyncListeners(chatMsgManager)) {
                            listener.onDialogDel(category,contacter);
                        }
                    }
                }
            }
        
            // Example: a delete that removes 3 rows leaves result at 3, so the broadcast goes out;
            // a failed read update sets -1, so it does not.
            if(result > 0) {
            final Intent intent = new Intent("com.baidu.android.imsdk.sync");
            // Limits delivery to receivers inside this app's own package.
            intent.setPackage(ChatMsgManagerImpl.getContext().getApplicationContext().getPackageName());
            intent.putExtra("category", category);
            intent.putExtra("contacter", contacter);
            intent.putExtra("sync_msgid", msgId);
            intent.putExtra("sync_status", status);
            intent.putExtra("sync_type", 1);
            ChatMsgManagerImpl.getContext().sendBroadcast(intent);
            }
        }
    }
};
