// Stand-in for the IM SDK's ChatMsgManagerImpl (com.baidu.android.imsdk, not served by Maven
// Central): keeps the studio listeners of this process and hands each studio's messages to the
// other listeners of that studio, on the main looper (a sender does not get its own message back).
package com.baidu.android.imsdk.chatmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatMsgManagerImpl {

    private static final ChatMsgManagerImpl INSTANCE = new ChatMsgManagerImpl();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ILiveMsgReceiveListener, String> listeners = new LinkedHashMap<>();

    private ChatMsgManagerImpl() {
    }

    public static ChatMsgManagerImpl getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void registerLiveMsgReceiveListener(String contacter, ILiveMsgReceiveListener listener) {
        listeners.put(listener, contacter);
    }

    /** A null listener removes every listener. */
    public synchronized void unregisterLiveMsgReceiveListener(Context context, ILiveMsgReceiveListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * Hands a studio's messages (a JSON array) to the listeners registered for that studio, but
     * for the sender's own listener (which may be null).
     */
    public void deliver(final String contacter, final String msgs, final ILiveMsgReceiveListener sender) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ILiveMsgReceiveListener> targets = new ArrayList<>();
                synchronized (ChatMsgManagerImpl.this) {
                    for (Map.Entry<ILiveMsgReceiveListener, String> e : listeners.entrySet()) {
                        if (e.getValue().equals(contacter) && e.getKey() != sender) {
                            targets.add(e.getKey());
                        }
                    }
                }
                for (ILiveMsgReceiveListener l : targets) {
                    l.onReceiveMessage(0, msgs);
                }
            }
        });
    }
}
