/*
 * Drives AccountManager through the real passport screens under Robolectric. A registration signs
 * an account in and a logout drops it. refreshAccount must then start the login page, and
 * submitting the same credentials there must load a user detail that matches the passport's uid,
 * BDUSS and display name. A second test signs in through a QQ social login and checks that the
 * wallet's login request is answered with the current BDUSS on the next user refresh. Both tests
 * poll the main looper, because the sign-in and the user load finish through posted callbacks.
 */
package com.baidu.iknow.core.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.common.event.EventCenter;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.wallet.Login;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.view.LoginActivity;
import com.baidu.iknow.passport.view.RegisterActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.wallet.api.ILoginBackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login check that screens call: AccountManager opens the login page, and once the typed
 * account is signed in it loads the user from the backend and reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /**
     * Screens that earlier tests in this JVM opened and never destroyed (a login page with its
     * waiting dialog) stay registered in the event centre, and the login would reach them too.
     * No screen is open when this test starts.
     */
    @Before
    public void dropScreensOfEarlierTests() {
        // EventCenter keeps its handlers in a private map, so the cleanup reads it by reflection.
        // Each value holds a handlers list, and only handlers whose context is an Activity are
        // unregistered; other handlers stay in place.
        Map<?, ?> events = ReflectionHelpers.getField(EventCenter.getInstance(), "mEventCache");
        for (Object entity : events.values()) {
            for (EventHandler handler : ReflectionHelpers.<List<EventHandler>>getField(entity, "handlers")) {
                if (handler.getContext() instanceof Activity) {
                    handler.unregister();
                }
            }
        }
    }

    @Test
    public void loginCheckSignsInAndLoadsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StandInBackend.shared().store();
        // ConsultApplication (robolectric.properties of this package) has run AccountManager.init.
        AccountManager account = AccountManager.getInstance();
        // Starts from a signed-out passport, so the register page makes a fresh sign-in rather
        // than finding an earlier test's session.
        PassportManager.getInstance().logout();

        // The form fields and the submit button are found by their view tags, so renaming a tag in
        // the layout breaks this test.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.createIntent(app)).setup().get();
        type(register.getWindow().getDecorView(), "account", "erin");
        type(register.getWindow().getDecorView(), "password", "secret1");
        register.getWindow().getDecorView().findViewWithTag("submit").performClick();
        // Blocks until the registration has signed in and AccountManager reports a loaded user.
        waitFor(account);
        account.logout(false);
        // Makes sure the login check below really has to sign in again instead of finding a live
        // session.
        assertFalse(account.isLoggedIn());

        // With nobody signed in, refreshAccount starts LoginActivity. The intent it started is
        // read back from the shadow application and used to build that very page.
        account.refreshAccount(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login.getWindow().getDecorView(), "account", "erin");
        type(login.getWindow().getDecorView(), "password", "secret1");
        login.getWindow().getDecorView().findViewWithTag("submit").performClick();
        waitFor(account);

        // The backend store is looked up by the BDUSS the passport now holds, which ties the
        // loaded user detail to the session this login produced.
        Store.User user = store.userForBduss(PassportManager.getInstance().getBduss());
        assertEquals(user.uid, account.getUserDetail().userId);
        assertEquals(PassportManager.getInstance().getUid(), account.getUid());
        assertEquals(PassportManager.getInstance().getBduss(), account.getBduss());
        assertEquals(PassportManager.getInstance().getDisplayName(), account.getUserName());
    }

    @Test
    public void walletLoginSucceedsForASocialSignIn() throws Exception {
        Application app = OrderTestSupport.startApp("CUID-ACCOUNT");
        AccountManager account = AccountManager.getInstance();
        account.logout(false);
        // The QQ social login signs the SAPI account in without the passport pages.
        // refreshUserInfo then makes AccountManager load that user, and waitFor blocks until it is
        // logged in.
        SapiAccountManager.getInstance().getAccountService().socialLogin(SocialType.QQ, "walletqq");
        account.refreshUserInfo();
        waitFor(account);

        // The wallet asks for a login; the next account refresh answers it. The wallet's bridge is
        // made for this test's app, as the app's start makes it (an earlier test's one is kept).
        ReflectionHelpers.setStaticField(Login.class, "instance", null);
        // Collects every answer the listener receives: the token on success, or the word failed on
        // failure. The final check therefore also catches a failure or a second answer.
        final List<String> answers = new ArrayList<>();
        Login.getInstance(app).login(new ILoginBackListener() {
            @Override
            public void onSuccess(int resultCode, String token) {
                answers.add(token);
            }

            @Override
            public void onFail(int resultCode, String errorMsg) {
                answers.add("failed");
            }
        });
        // This refresh is the step the polling below waits on.
        account.refreshUserInfo();
        // Polls for up to 15 seconds, running posted main-looper work every 20 ms, and stops at
        // the first answer.
        long end = System.currentTimeMillis() + 15000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Expects exactly one answer, whose token is the current BDUSS. A failure, or no answer
        // within the time, fails here.
        assertEquals(Collections.singletonList(account.getBduss()), answers);
    }

    /**
     * Runs queued main-looper tasks until isLoggedIn turns true. It sleeps 20 ms between rounds so
     * background work can post its results, and fails the test after 15 seconds.
     */
    private static void waitFor(AccountManager account) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (account.isLoggedIn()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the user was not loaded");
    }

    /**
     * Fills the EditText tagged with the field name. A missing tag gives a NullPointerException,
     * and a view of another type gives a ClassCastException.
     */
    private static void type(android.view.View root, String field, String text) {
        ((EditText) root.findViewWithTag(field)).setText(text);
    }
}
