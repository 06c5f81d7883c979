/*
 * Turns message broadcasts into system notifications and app events. onReceive accepts only the
 * message-receive action and parses its JSON content into MessageData. It then shows a
 * notification through showNotification and tells every EventMsgStatusChange listener about the
 * new message. Tapping the notification opens the activities built by createIntents.
 */
package com.baidu.consult.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.common.helper.JsonHelper;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.common.kv.KvCache;
import com.baidu.consult.R;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class MessageReceiver
  extends BroadcastReceiver
{
  public void showNotification(Context context, MessageData data)
  {
    UserDetail detail = AccountManager.getInstance().getUserDetail();
    // Shows nothing unless a user is logged in and that user's message switch is on. The switch is
    // stored per user id and defaults to on.
    if ((detail != null) && (AccountManager.getInstance().isLoggedIn()) && (KvCache.getBoolean(detail.userId + "message_switch_key", true)))
    {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setContentText(data.content);
      builder.setContentTitle(data.title);
      builder.setSmallIcon(R.drawable.ic_launcher);
      builder.setPriority(Notification.PRIORITY_HIGH);
      builder.setContentIntent(PendingIntent.getActivities(context, 0, createIntents(context, data), 268435456));
      Notification notification = builder.build();
      notification.defaults = 7;
      notification.flags |= 0x10;
      // The message type is the notification id, so a newer message of the same type replaces the
      // one already shown.
      NotificationManagerCompat.from(context).notify(data.msgType, notification);
    }
  }
  
  Intent[] createIntents(Context context, MessageData data)
  {
    // The index screen comes first, so it sits under the message screen in the back stack the
    // notification opens.
    return new Intent[] { IndexActivityConfig.createConfig(context).getIntent(), MessageNavigator.buildMessageIntent(context, data) };
  }
  
  @Override
  public void onReceive(@NonNull Context context, @NonNull Intent intent)
  {
    String action = intent.getAction();
    LogDispatcher.debug("MessageReceiver", action);
    if ("com.baidu.consult.action.message_receive".equals(action))
    {
      String content = intent.getStringExtra("com.baidu.iknow.param.MESSAGE_CONTENT");
      if (!TextUtils.isEmpty(content))
      {
        LogDispatcher.debug("MessageReceiver", content);
        MessageData data = (MessageData)JsonHelper.fromJson(content, MessageData.class);
        showNotification(context, data);
        // Listeners are notified even when showNotification shows nothing.
        EventBindingLocator.<EventMsgStatusChange>getNotifyAll(EventMsgStatusChange.class).onGetNewMsg(data);
      }
    }
  }
}
