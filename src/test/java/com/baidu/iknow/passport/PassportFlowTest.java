/*
 * setUp initializes PassportManager and logs out so each test starts signed out, and clears the
 * values the login handler captures. Helpers find fields and buttons by view tag in an activity's
 * decor view, type text into them and click them. register, startLogin and login chain these into
 * the sign-up and sign-in steps that most tests repeat. A sent code is read from the last six
 * characters of the screen's notice text. Tests then check PassportManager's state, the uid and
 * bduss the handler captured, and the latest toast.
 */
package com.baidu.iknow.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.iknow.passport.response.ILoginHandler;
import com.baidu.iknow.passport.view.FillUserProfileActivity;
import com.baidu.iknow.passport.view.ForgetPwdActivity;
import com.baidu.iknow.passport.view.LoginActivity;
import com.baidu.iknow.passport.view.PhoneBindActivity;
import com.baidu.iknow.passport.view.RegisterActivity;
import com.baidu.iknow.passport.view.SmsLoginActivity;
import com.baidu.iknow.passport.view.SocialLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passport screens driven the way a user does: typing into the sign-in pages and pressing
 * their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportFlowTest {
    private Application app;
    private PassportManager passport;
    /**
     * Set only by the login handler passed to startLogin, so null means the handler was never
     * called.
     */
    private String loggedUid;
    private String loggedBduss;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        passport = PassportManager.getInstance();
        passport.init(app, "baidu_consult", "1", "key", true, 0);
        // PassportManager is one shared instance, so logging out here clears any login left by an
        // earlier test.
        passport.logout();
        loggedUid = null;
        loggedBduss = null;
    }

    /** Starts the login screen as a screen that needs a login does, through PassportManager. */
    private LoginActivity startLogin() {
        // The handler receives the uid, and the bduss as accessToken, once a login through this
        // screen succeeds.
        passport.startLogin(app, new ILoginHandler() {
            @Override
            public void login(String uid, String accessToken, int socialType) {
                loggedUid = uid;
                loggedBduss = accessToken;
            }
        });
        // startLogin only starts the activity, so the intent is read back from the application and
        // the screen is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Registering logs the new account in; it is logged out again so the test's own login starts
     * signed out.
     */
    private void register(String account, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.createIntent(app)).setup().get();
        type(register, "account", account);
        type(register, "password", password);
        click(register, "submit");
        assertTrue(passport.isLogin());
        passport.logout();
    }

    private void login(LoginActivity login, String account, String password) {
        type(login, "account", account);
        type(login, "password", password);
        click(login, "submit");
    }

    @Test
    public void registeredAccountLogsInWithTypedPassword() {
        register("alice", "secret1");
        assertFalse(passport.isLogin());

        login(startLogin(), "alice", "secret1");

        assertTrue(passport.isLogin());
        assertEquals(passport.getUid(), loggedUid);
        assertEquals(passport.getBduss(), loggedBduss);
        assertFalse(loggedBduss.isEmpty());
        // The display name is the account name typed at sign-up.
        assertEquals("alice", passport.getDisplayName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        register("bob", "secret1");

        login(startLogin(), "bob", "secret2");

        assertFalse(passport.isLogin());
        assertNull(loggedUid);
        // While signed out getUid gives an empty string, not null.
        assertEquals("", passport.getUid());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordAndUnknownAccountAreRefused() {
        register("carol", "secret1");
        LoginActivity login = startLogin();

        // One login screen serves both failed attempts, each reported by its own toast.
        login(login, "carol", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(login, "nobody", "secret1");
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        assertFalse(passport.isLogin());
        assertNull(loggedUid);
    }

    @Test
    public void smsLoginWithTheSentCode() {
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(sms, "phone", "13800000001");
        click(sms, "send_code");
        String code = sentCode(sms);

        // Types a six-digit code sure to differ from the sent one: 111111 if the code is 000000,
        // otherwise 000000.
        type(sms, "sms_code", code.equals("000000") ? "111111" : "000000");
        click(sms, "submit");
        assertFalse(passport.isLogin());
        // A wrong code does not log in and the screen finishes, so a new screen is built for the
        // second try.
        assertTrue(sms.isFinishing());

        sms = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(sms, "phone", "13800000001");
        click(sms, "send_code");
        // The code is read from this screen's notice, not reused from the first screen.
        type(sms, "sms_code", sentCode(sms));
        click(sms, "submit");
        assertTrue(passport.isLogin());
        assertFalse(passport.getUid().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() {
        register("13800000002", "secret1");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, "account", "13800000002");
        click(forget, "send_code");
        type(forget, "sms_code", sentCode(forget));
        type(forget, "new_password", "newpass1");
        click(forget, "submit");
        assertTrue(forget.isFinishing());

        // After the reset the old password fails and the new one logs in; each attempt opens its
        // own login screen.
        login(startLogin(), "13800000002", "secret1");
        assertFalse(passport.isLogin());
        login(startLogin(), "13800000002", "newpass1");
        assertTrue(passport.isLogin());
    }

    @Test
    public void socialLoginFromTheLoginPage() {
        LoginActivity login = startLogin();
        click(login, "social_qq");
        // Idles the main looper so anything the click posted has run before the started-for-result
        // intent is read.
        shadowOf(login.getMainLooper()).idle();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        // getIntExtra falls back to 0 when the extra is missing, so reading 1 shows the button set
        // it.
        assertEquals(1, intent.getIntExtra(SocialLoginActivity.EXTRA_SOCIAL_TYPE, 0));

        SocialLoginActivity social = Robolectric.buildActivity(SocialLoginActivity.class, intent).setup().get();
        type(social, "account", "qquser");
        click(social, "submit");

        // A successful social login hands RESULT_AUTH_SUCCESS back to the screen that started it
        // and marks the session as social.
        assertEquals(SocialLoginActivity.RESULT_AUTH_SUCCESS, shadowOf(social).getResultCode());
        assertTrue(passport.isLogin());
        assertTrue(passport.isSocialLogin());
    }

    @Test
    public void fillProfileSetsTheDisplayName() {
        register("dave", "secret1");
        login(startLogin(), "dave", "secret1");
        // The profile screen gets the current bduss through EXTRA_BDUSS, taken from the login just
        // made.
        Intent intent = new Intent(app, FillUserProfileActivity.class)
                .putExtra(FillUserProfileActivity.EXTRA_BDUSS, passport.getBduss());
        FillUserProfileActivity fill = Robolectric.buildActivity(FillUserProfileActivity.class, intent).setup().get();
        type(fill, "display_name", "Dave D");
        click(fill, "submit");

        assertTrue(fill.isFinishing());
        assertEquals("Dave D", passport.getDisplayName());
    }

    @Test
    public void phoneBindSubmitWaitsForInput() {
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class,
                PhoneBindActivity.createIntent(app)).setup().get();
        // Unlike the other screens, these views are found by id from PassportResources, not by
        // tag.
        View submit = bind.findViewById(PassportResources.IdRes.submit_button);
        // Submit starts disabled and becomes enabled as soon as a phone number is typed, without
        // any click.
        assertFalse(submit.isEnabled());
        ((EditText) bind.findViewById(PassportResources.IdRes.input_box)).setText("13800000003");
        assertTrue(submit.isEnabled());
    }

    /**
     * Takes the last six characters of the notice, e.g. a notice ending in 482913 gives 482913; a
     * notice shorter than six characters throws.
     */
    private static String sentCode(Activity activity) {
        String notice = ((TextView) activity.getWindow().getDecorView().findViewWithTag("notice")).getText().toString();
        return notice.substring(notice.length() - 6);
    }

    /**
     * A tag that no view has gives null from findViewWithTag and a NullPointerException here,
     * which fails the test.
     */
    private static void type(Activity activity, String field, String text) {
        ((EditText) activity.getWindow().getDecorView().findViewWithTag(field)).setText(text);
    }

    /**
     * performClick returns true only when a click listener ran, so the assert fails on a button
     * with none.
     */
    private static void click(Activity activity, String button) {
        assertTrue(activity.getWindow().getDecorView().findViewWithTag(button).performClick());
    }
}
