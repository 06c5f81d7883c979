package com.baidu.consult.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.storage.StorageManager;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * What the video part's screen tests share: the start steps the screens rest on, the stand-in
 * backend, signing in through the passport stand-in and waiting on the main looper.
 */
public final class VideoTestSupport {

    private static final String PASSWORD = "secret123";

    private VideoTestSupport() {
    }

    public static Application startApp() {
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, "CUID-VIDEO");
        StorageManager.init(app);
        AppRequestInterceptor.init(app);
        AccountManager.getInstance().init(app);
        // The anti-spam token comes from a native library that a JVM cannot load; it only gates
        // the request queue, so it is marked set, as the other parts' tests do.
        try {
            java.lang.reflect.Field field = AntiSpamManager.class.getDeclaredField("tokenSet");
            field.setAccessible(true);
            field.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        backend();
        return app;
    }

    public static StandInBackend backend() {
        try {
            return StandInBackend.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Store store() {
        return backend().store();
    }

    /** Signs in (registering on first use) the way the login pages do, and loads the user detail. */
    public static Store.User signIn(String account, boolean expert) {
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccountService service = manager.getAccountService();
        manager.logout();
        SapiResult result = service.login(account, PASSWORD);
        if (result.getResultCode() != SapiResult.RESULT_CODE_SUCCESS) {
            service.register(account, PASSWORD);
        }
        final Store.User user = store().userForBduss(PassportManager.getInstance().getBduss());
        if (expert) {
            user.role = 2;
        }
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

    /** Runs the main looper until the condition holds; the backend's answers arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) {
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

    /** The view in the tree that shows exactly this text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out and returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }
}
