package com.baidu.kspush.datemessage;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DateMessageAlarmUtils {
    private static DateMessageAlarmUtils ourInstance = new DateMessageAlarmUtils();

    public static DateMessageAlarmUtils getInstance() {
        return ourInstance;
    }

    private DateMessageAlarmUtils() {
    }

    /**
     * The request code is the alarm time, so each display time keeps an alarm of its own and a
     * call replaces only an alarm set for the same time.
     */
    public void addAlarm(Context context, long alarmTime) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.kspush.action.date_message_alarm");
        // The flag exists from API 12. It lets the broadcast reach receivers of apps in the
        // stopped state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addIncludeStoppedPackages(intent);
        }
        PendingIntent sender = PendingIntent
                .getBroadcast(context, (int) alarmTime, intent, 0);

        alarmManager.cancel(sender);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void addIncludeStoppedPackages(Intent intent) {
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    }
}
