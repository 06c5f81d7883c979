// Stand-in for the IM SDK's BIMConversation (com.baidu.android.imsdk, not served by Maven Central):
// a studio (live room) conversation. Begun, it receives the studio's messages; a message sent in
// it is given an id and sender and handed to every other listener of the studio in this process
// (the sender shows its own message itself). Sending before begin fails.
package com.baidu.android.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class BIMConversation {

    /** Send status: the conversation has not begun. */
    public static final int ERROR_NOT_JOINED = 1001;

    private static final AtomicLong MSG_IDS = new AtomicLong(System.currentTimeMillis());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String contacter;
    private final BIMManager.CATEGORY category;
    private final String groupId;
    private final int loginType;
    private final long chatId;
    private ILiveMsgReceiveListener listener;
    private volatile boolean begun;

    BIMConversation(String contacter, BIMManager.CATEGORY category, String groupId, int loginType, long chatId) {
        this.contacter = contacter;
        this.category = category;
        this.groupId = groupId;
        this.loginType = loginType;
        this.chatId = chatId;
    }

    public String getContacter() {
        return contacter;
    }

    public void registerLiveMsgReceiveListener(ILiveMsgReceiveListener listener) {
        this.listener = listener;
        if (begun) {
            ChatMsgManagerImpl.getInstance(null).registerLiveMsgReceiveListener(contacter, listener);
        }
    }

    public void beginWithCompletion(final IMcastSetListener completion) {
        begun = true;
        if (listener != null) {
            ChatMsgManagerImpl.getInstance(null).registerLiveMsgReceiveListener(contacter, listener);
        }
        result(completion, 0);
    }

    public void endWithCompletion(final IMcastSetListener completion) {
        begun = false;
        if (listener != null) {
            ChatMsgManagerImpl.getInstance(null).unregisterLiveMsgReceiveListener(null, listener);
        }
        result(completion, 0);
    }

    public void sendMessage(final ChatMsg msg, final ISendMessageStatusListener status) {
        if (!begun) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    status.onSendStatus(ERROR_NOT_JOINED, msg);
                }
            });
            return;
        }
        msg.setMsgId(MSG_IDS.incrementAndGet());
        msg.setTime(System.currentTimeMillis());
        msg.setFromUser(loginType == 0 ? "" : BIMManager.getLoginUser());
        try {
            JSONObject item = new JSONObject();
            item.put("msgid", String.valueOf(msg.getMsgId()));
            item.put("contacter", contacter);
            item.put("from", msg.getFromUser() == null ? "" : msg.getFromUser());
            item.put("time", msg.getTime());
            item.put("content", msg.getContent());
            ChatMsgManagerImpl.getInstance(null).deliver(contacter, new JSONArray().put(item).toString(), listener);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.onSendProgress(100, msg);
                status.onSendStatus(0, msg);
            }
        });
    }

    private void result(final IMcastSetListener completion, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (completion != null) {
                    completion.onResult(code, chatId);
                }
            }
        });
    }
}
