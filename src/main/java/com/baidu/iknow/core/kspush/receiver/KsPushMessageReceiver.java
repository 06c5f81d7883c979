/*
 * Receives push messages and acts only on pass-through ones: their JSON content is parsed into
 * MessageData and handed to whatever is bound to EventPushReceive. Notification arrival and click
 * callbacks do nothing.
 */
package com.baidu.iknow.core.kspush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.helper.JsonHelper;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.iknow.core.event.EventPushReceive;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.kspush.pushbase.PushMessage;
import com.baidu.kspush.pushbase.PushReceiver;

/**
 * 适配KsPush，接收透传消息
 */
public class KsPushMessageReceiver extends PushReceiver {

    @Override
    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onRecievePassThroughMessage(Context context, PushMessage pushMessage) {
        String content = pushMessage.content;
        LogDispatcher.debug("KsPushMessageReceiver", content);
        // A null or empty body is only logged, so no event is sent for it.
        if (TextUtils.isEmpty(content)) {
            LogDispatcher.warn("KsPushMessageReceiver", "empty message");
        } else {
            // Fields are filled by matching JSON keys; the result goes straight to the
            // EventPushReceive notify tail.
            MessageData msgData = JsonHelper.fromJson(content, MessageData.class);
            EventBindingLocator.getNotifyTail(EventPushReceive.class).onPushReceive(msgData);
        }
    }
}
