/*
 * A short-lived started service: each start command takes the foreground with notification id 444
 * and an empty Notification, then stops itself; it cannot be bound.
 */
package com.baidu.kspush;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by KsWebSocketService next to its own startForeground(444): takes the same notification
 * id in the foreground and stops at once, which keeps KsWebSocketService in the foreground.
 */
public class InnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from startForeground is caught, so stopSelf below still runs.
        try {
            startForeground(444, new Notification());
        } catch (Exception e) {
            // no foreground allowed here: nothing to hide
        }
        // START_NOT_STICKY keeps the system from restarting the service after it has been stopped
        // or killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
