// Stand-in for the wallet/pay SDK's event bus: subscribers register for an event key and hear each
// posted event with that key through their public onModuleEvent(EventBus.Event) method.
package com.baidu.apollon.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber, String eventKey, int priority, ThreadMode mode) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber && s.eventKey.equals(eventKey)) {
                return;
            }
        }
        subscriptions.add(new Subscription(subscriber, eventKey, mode));
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            if (it.next().subscriber == subscriber) {
                it.remove();
            }
        }
    }

    public synchronized void unregister(Object subscriber, String eventKey) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            Subscription s = it.next();
            if (s.subscriber == subscriber && s.eventKey.equals(eventKey)) {
                it.remove();
            }
        }
    }

    public synchronized void unregisterEvent(String eventKey) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            if (it.next().eventKey.equals(eventKey)) {
                it.remove();
            }
        }
    }

    public void post(final Event event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.eventKey.equals(event.mEventKey)) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            if (s.mode == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(s.subscriber, event);
                    }
                });
            } else {
                deliver(s.subscriber, event);
            }
        }
    }

    private static void deliver(Object subscriber, Event event) {
        try {
            Method m = subscriber.getClass().getMethod("onModuleEvent", Event.class);
            m.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver " + event.mEventKey + " to " + subscriber, e);
        }
    }

    public enum ThreadMode {
        PostThread, MainThread, Async
    }

    private static final class Subscription {
        final Object subscriber;
        final String eventKey;
        final ThreadMode mode;

        Subscription(Object subscriber, String eventKey, ThreadMode mode) {
            this.subscriber = subscriber;
            this.eventKey = eventKey;
            this.mode = mode;
        }
    }

    public class Event {
        public final String mEventKey;
        public final Object data;
        public final Object eventObj;

        public Event(String eventKey, Object data) {
            this.mEventKey = eventKey;
            this.data = data;
            this.eventObj = data;
        }
    }
}
