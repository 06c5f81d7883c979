package com.baidu.consult.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.result.SapiResult;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the order part's tests share, and with them the other parts' (video, wallet, home, expert,
 * question, push): the stand-in backend, signing in through the passport stand-in, waiting for
 * answers on the main looper and reading the rows a screen shows.
 */
public final class OrderTestSupport {

    private static final String PASSWORD = "secret123";

    private OrderTestSupport() {
    }

    /**
     * The steps of the app's start that the order screens rest on, run again for the test's own
     * sign-in and anti-spam state; the chat's binding and injector come from the app's start.
     */
    public static Application startApp() {
        return startApp("CUID-ORDER");
    }

    /** As startApp, with the device's cuid: each part keeps its own (the backend binds a cuid to a user). */
    public static Application startApp(String cuid) {
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, cuid);
        AppRequestInterceptor.init(app);
        AccountManager.getInstance().init(app);
        antiSpamTokenSet();
        backend();
        return app;
    }

    /**
     * The anti-spam token comes from a native library that a JVM cannot load; with signing off it
     * only gates the request queue, so it is marked set, as the other parts' tests do.
     */
    private static void antiSpamTokenSet() {
        try {
            java.lang.reflect.Field field = AntiSpamManager.class.getDeclaredField("tokenSet");
            field.setAccessible(true);
            field.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Runs what is waiting on the main looper, as the screen's thread would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; answers of the backend arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The backend's threads change the store under its lock while the condition reads it.
                synchronized (store()) {
                    if (Boolean.TRUE.equals(condition.call())) {
                        return;
                    }
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Signs in as account (registered on first use) the way the login pages do, loads the user
     * detail from the backend and returns the backend's user.
     */
    public static Store.User signIn(String account) {
        return signIn(account, false);
    }

    /** As signIn; an expert is made one before the app loads the user detail. */
    public static Store.User signIn(String account, boolean expert) {
        backend();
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

    /** Makes the user an expert with one bookable topic, as the expert pages would. */
    public static Store.Topic expertWithTopic(Store.User expert, int topicType) {
        expert.role = 2;
        Store.Topic topic = new Store.Topic();
        topic.id = store().nextId();
        topic.expertUid = expert.uid;
        topic.title = "面试前的准备";
        topic.content = "从简历到面试";
        topic.duration = "1小时";
        topic.topicType = topicType;
        topic.price = 19900;
        topic.onSalePrice = 19900;
        topic.createTime = Store.now();
        topic.updateTime = topic.createTime;
        store().topics.put(topic.id, topic);
        return topic;
    }

    /** The next screen the app started, as an intent for Robolectric.buildActivity. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The rows the screen's list shows, by class. */
    public static List<Class<?>> rows(View list) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((CustomRecyclerView) list).getAdapter();
        List<Class<?>> classes = new ArrayList<>();
        for (Item item : adapter.getItems()) {
            classes.add(item.getClass());
        }
        return classes;
    }

    public static <T extends Item> T row(View list, Class<T> type) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((CustomRecyclerView) list).getAdapter();
        for (Item item : adapter.getItems()) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        throw new AssertionError("no row " + type.getSimpleName());
    }
}
