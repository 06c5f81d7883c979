package com.baidu.consult.wallet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.result.SapiResult;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * What the wallet tests share: the stand-in backend, signing in through the passport stand-in and
 * waiting for answers on the main looper.
 */
final class WalletTestSupport {
    private static final String PASSWORD = "secret123";

    private WalletTestSupport() {
    }

    static Store store() {
        try {
            return StandInBackend.shared().store();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Signs in as account (registered on first use) and waits for the user detail. */
    static Store.User signIn(String account) {
        store();
        // The anti-spam token, asked of the backend as the app's start does (again until it comes:
        // when this test runs first in its JVM, the backend only starts here, after the start's
        // own ask failed).
        waitFor("the anti-spam token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AntiSpamManager.tryInit();
            }
        });
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccountService service = manager.getAccountService();
        manager.logout();
        SapiResult result = service.login(account, PASSWORD);
        if (result.getResultCode() != SapiResult.RESULT_CODE_SUCCESS) {
            service.register(account, PASSWORD);
        }
        final Store.User user = store().userForBduss(PassportManager.getInstance().getBduss());
        AccountManager.getInstance().refreshUserInfo();
        waitFor("user detail of " + account, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountManager.getInstance().isLoggedIn()
                        && user.uid.equals(AccountManager.getInstance().getUserDetail().userId);
            }
        });
        return user;
    }

    /** A deal of the user's as the backend keeps it (price in fen). */
    static Store.Deal deal(Store.User user, String title, int price, int dealType) {
        Store.Deal d = new Store.Deal();
        d.id = store().nextId();
        d.uid = user.uid;
        d.title = title;
        d.price = price;
        d.dealType = dealType;
        d.status = 1;
        d.createTime = Store.now();
        store().deals.add(d);
        return d;
    }
}
