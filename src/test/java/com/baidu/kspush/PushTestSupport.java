/*
 * Builds the push SDK for one test. It swaps in new PushManager and KsPushServiceManager
 * instances, points the SDK at the given lcs host and clears its stored SharedPreferences field.
 * It registers a receiver that records each pass-through message's content and prepares
 * KsWebSocketService so binding to it returns its binder. PushManager.init runs last, after all of
 * these are in place. waitFor lets tests poll for results of work done on the main looper and on
 * background threads.
 */
package com.baidu.kspush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.kspush.pushbase.PushManager;
import com.baidu.kspush.pushbase.PushMessage;
import com.baidu.kspush.pushbase.PushReceiver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts KsPush the way KsPushManager does, with fresh SDK singletons, and collects what it delivers. */
final class PushTestSupport {

    final Application app;
    final ServiceController<KsWebSocketService> service;
    /**
     * Copy-on-write so the test's polling reads can run while the receiver adds.
     */
    final List<String> delivered = new CopyOnWriteArrayList<>();

    PushTestSupport(Application app, String lcsHost) {
        this.app = app;
        // Fresh instances are set through reflection, so state left by an earlier test's SDK does
        // not carry over.
        ReflectionHelpers.setStaticField(PushManager.class, "sInstance",
                ReflectionHelpers.callConstructor(PushManager.class));
        ReflectionHelpers.setStaticField(KsPushServiceManager.class, "sInstance",
                ReflectionHelpers.callConstructor(KsPushServiceManager.class));
        com.baidu.kspush.common.Config.sLcsHost = lcsHost;
        ReflectionHelpers.setStaticField(com.baidu.kspush.common.Utils.class, "sSharedPreferences", null);
        // The SDK hands messages on only to receivers holding this permission (the app's manifest
        // declares and uses it).
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.PUSH_RECEIVE");
        // What the app's PushReceiver (KsPushMessageReceiver) would get.
        app.registerReceiver(new PushReceiver() {
            @Override
            public void onRecievePassThroughMessage(Context context, PushMessage message) {
                delivered.add(message.content);
            }

            @Override
            public void onNotificationMessageArrived(Context context, PushMessage message) {
            }

            @Override
            public void onNotificationMessageClicked(Context context, PushMessage message) {
            }
        }, new IntentFilter(PushReceiver.ACTION));
        // buildService only makes the controller; tests call create and startCommand themselves.
        service = Robolectric.buildService(KsWebSocketService.class,
                new Intent().putExtra("com.baidu.kspush.param.on_start", true));
        // Binding KsWebSocketService hands over its messenger, as the system would.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KsWebSocketService.class), service.get().onBind(null));
        PushManager.getInstance().init(app, "cuid-1", "uid-1", "bduss-1");
    }

    /**
     * Polls for up to 8 seconds of real time, running the main looper between checks so posted
     * callbacks happen. It sleeps 20 ms each round so background threads advance, and throws
     * AssertionError when time runs out. A condition that is already true returns without any
     * idling.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
