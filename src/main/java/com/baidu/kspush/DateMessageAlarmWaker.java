/*
 * Passes broadcasts to DateMessageController, but only while PushManager reports date messages as
 * enabled. The date-message alarm action calls onReceiveAlarm and every other action calls
 * checkAlarm.
 */
package com.baidu.kspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.datemessage.DateMessageController;
import com.baidu.kspush.pushbase.PushManager;

public class DateMessageAlarmWaker extends BroadcastReceiver
{
    private static final CommonLog log = CommonLog.getLog(DateMessageAlarmWaker.class.getSimpleName());
    private static final Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        log.d("DateMessageAlarmWaker is working " + intent.getAction() + " enable: " +
                PushManager.getInstance().isDateMessageEnable() + " " + PushManager.getInstance().toString());
        log.d(action);
        // When date messages are disabled, every broadcast is only logged and then dropped.
        if (PushManager.getInstance().isDateMessageEnable()) {
            // Calling equals on the literal means a broadcast without an action falls through to
            // checkAlarm instead of throwing.
            if ("com.baidu.kspush.action.date_message_alarm".equals(action))
            {
                DateMessageController.getInstance().onReceiveAlarm(context);
            }
            else
            {
                DateMessageController.getInstance().checkAlarm(context);
            }
        }
    }

}
