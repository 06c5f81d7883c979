/*
 * Helpers shared by the wallet tests. signIn starts the backend, then retries the anti-spam init
 * until it succeeds, and only then signs in, so every request after it carries the token. deal
 * adds a finished deal of the user's straight to the store, with a fresh id and the current time.
 */
package com.baidu.consult.wallet;

import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.net.AntiSpamManager;

import java.util.concurrent.Callable;

/**
 * What the wallet tests share: signing in once the anti-spam token is set, and the user's deals on
 * the stand-in backend.
 */
final class WalletTestSupport {
    private WalletTestSupport() {
    }

    /**
     * Signs in as OrderTestSupport.signIn does, once the anti-spam token is set: asked of the
     * backend as the app's start does (again until it comes: when this test runs first in its JVM,
     * the backend only starts here, after the start's own ask failed).
     */
    static Store.User signIn(String account) {
        // Called for its side effect: when no test has started the backend yet, it starts here.
        OrderTestSupport.backend();
        OrderTestSupport.waitFor("the anti-spam token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tryInit is retried on every poll until it reports success.
                return AntiSpamManager.tryInit();
            }
        });
        return OrderTestSupport.signIn(account);
    }

    /** A deal of the user's as the backend keeps it (price in fen). */
    static Store.Deal deal(Store.User user, String title, int price, int dealType) {
        Store.Deal d = new Store.Deal();
        // Each deal gets a fresh store id, so deals made one after another never collide.
        d.id = OrderTestSupport.store().nextId();
        d.uid = user.uid;
        d.title = title;
        d.price = price;
        d.dealType = dealType;
        // Status 1 is the status every deal made here gets.
        d.status = 1;
        // The deal is stamped with the current time; callers can move it back, as the wallet test
        // does, to fix the order of the records.
        d.createTime = Store.now();
        OrderTestSupport.store().deals.add(d);
        return d;
    }
}
