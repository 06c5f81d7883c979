/*
 * A process-wide singleton that groups RxJava subscriptions by integer request id, one
 * CompositeSubscription per id. add creates a group on demand, and cancel unsubscribes everything
 * in a group and drops its id.
 */
package com.baidu.consult.core.subscription;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionManager {
    private static final SubscriptionManager instance = new SubscriptionManager();
    private Map<Integer, CompositeSubscription> subscriptions = new HashMap<>();

    private SubscriptionManager() {

    }

    public static SubscriptionManager getInstance() {
        return instance;
    }

    public void cancel(int requestId) {
        // An unknown id is ignored, so cancelling twice or cancelling before any add does nothing.
        if (null == subscriptions || null == subscriptions.get(requestId)) {
            return;
        }
        // The group is removed after unsubscribing, so a later add for the same id gets a fresh
        // composite; adding to an unsubscribed composite would unsubscribe the new entry at once.
        subscriptions.get(requestId).unsubscribe();
        subscriptions.remove(requestId);
    }

    public CompositeSubscription getSubscription(int requestId) {
        CompositeSubscription subscription;
        // A missing id gets a new empty group that is stored, so repeated calls with one id return
        // the same object.
        if (subscriptions.get(requestId) == null) {
            subscription = new CompositeSubscription();
            subscriptions.put(requestId, subscription);
        } else {
            subscription = subscriptions.get(requestId);
        }
        return subscription;
    }

    public void add(int requestId, Subscription subscription) {
        getSubscription(requestId).add(subscription);
    }
}
