/*
 * Turns incoming push messages into system notifications and tells every EventMsgStatusChange
 * listener about each new message. onPushReceive is the entry point. Messages not flagged as
 * MiPush go through showNotification, which returns early unless a user is logged in and that
 * user's message switch is on. Tapping the notification opens a two-activity stack: the index
 * screen and, above it, the screen built for the message.
 */
package com.baidu.consult.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.R;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.event.EventPushReceive;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class PushMessageHandler extends EventHandler implements EventPushReceive {

    private static final String TAG = "PushMessageHandler";

    public PushMessageHandler(Context context) {
        super(context);
    }

    /**
     * 发送系统通知消息
     */
    public void showNotification(Context context, MessageData msgItem) {
        /** 如果是非登陆状态 则无需弹窗 */
        UserDetail curUser = AccountManager.getInstance().getUserDetail();
        // The switch is stored per user under the user id followed by "message_switch_key"; an
        // absent value counts as on.
        if (curUser == null || !AccountManager.getInstance().isLoggedIn()
                || !KvCache.getBoolean(curUser.userId + "message_switch_key", true)) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(msgItem.content);
        builder.setContentTitle(msgItem.title);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setPriority(Notification.PRIORITY_HIGH);
        // FLAG_CANCEL_CURRENT cancels any matching earlier pending intent, so this message's
        // intents are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
                makeIntentStack(context, msgItem), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The message type is used as the notification id, so a new message of the same type
        // replaces the one on screen.
        NotificationManagerCompat.from(context).notify(msgItem.msgType, notification);
    }

    /**
     * The index intent sits first, so going back from the message screen lands on the index
     * screen.
     */
    Intent[] makeIntentStack(Context context, MessageData msgItem) {
        Intent[] intents = new Intent[2];
        intents[0] = IndexActivityConfig.createConfig(context).getIntent();
        intents[1] = MessageNavigator.buildMessageIntent(context, msgItem);
        return intents;
    }

    /**
     * 处理推送消息
     */
    @Override
    public boolean onPushReceive(MessageData msgData) {
        // MiPush messages get no local notification here but are still broadcast below.
        if (!msgData.isMiPush) {
            showNotification(getContext(), msgData);
        }
        EventBindingLocator.<EventMsgStatusChange>getNotifyAll(EventMsgStatusChange.class).onGetNewMsg(msgData);
        return false;
    }
}
