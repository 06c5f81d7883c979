/*
 * Robolectric creates the manifest's ConsultApplication, checked here both in its own process and
 * as it behaves in a second process. Other tests run YapStarter's startups and check every
 * IntentManager binding against the manifest. The last two start from the launcher intent through
 * SplashActivity to IndexActivity, either showing the home sections the StandInBackend store holds
 * or, signed out, opening no login screen. laterStartFromTheLauncher fixes the device state the
 * splash reads, and the loops poll the main looper with wall-clock timeouts because startups and
 * screen data arrive asynchronously.
 */
package com.baidu.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.kv.KvCache;
import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.activity.SplashActivity;
import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.cell.SectionHeaderCell;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.usercenter.activity.SettingsActivity;
import com.baidu.iknow.core.atom.SettingsActivityConfig;
import com.baidu.iknow.passport.view.LoginActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.yap.YapStarter;
import com.baidu.iknow.yap.core.startup.StartupListener;
import com.baidu.iknow.yap.core.startup.StartupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's start: the application of the manifest, its startups, the launcher. */
@RunWith(RobolectricTestRunner.class)
// The manifest's application (robolectric.properties still names the plain one for the parts' tests).
public class AppStartTest {

    @Test
    public void theApplicationOfTheManifestStartsInTheMainProcessAndInAnother() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(ConsultApplication.class, app.getClass());
        assertSame(app, ConsultApplication.getInstance());
        // In the test's own process the application must see itself as the main one.
        assertTrue(((ConsultApplication) app).mIsMainProcess);

        // Created and attached by hand, as the system would, to see how ConsultApplication behaves
        // under another process name.
        OtherProcessApplication other = new OtherProcessApplication();
        other.attachBaseContext(app.getBaseContext());
        other.onCreate();
        assertFalse(other.mIsMainProcess);
        assertTrue(other.created);
        // getInstance now returns the newer object, so the static holder follows the last
        // application created.
        assertSame(other, ConsultApplication.getInstance());
    }

    /** The application as the system creates it in a process of another name. */
    static class OtherProcessApplication extends ConsultApplication {
        boolean created;

        @Override
        protected void attachBaseContext(Context base) {
            // The process list is replaced after super.attachBaseContext but before onCreate;
            // mIsMainProcess can only come out false if the check reads it after this point.
            super.attachBaseContext(base);
            // One entry naming this pid "<package>:push", so looking up the current process by pid
            // finds a name other than the package.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    base.getPackageName() + ":push", Process.myPid(), new String[]{base.getPackageName()});
            shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(process));
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Set only after super.onCreate returns, proving the creation ran to the end.
            created = true;
        }
    }

    @Test
    public void everyStartupRunsAndEveryScreenIsBoundToAnActivityOfTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Copy-on-write lists because the listener may be called from threads other than the
        // test's.
        final List<String> ran = new CopyOnWriteArrayList<>();
        final List<String> errors = new CopyOnWriteArrayList<>();
        StartupListener listener = new StartupListener() {
            @Override
            public void onReport(Map<String, Long> taskTimes, Map<String, Long> moduleTimes) {
                // Copies the keys under the map's own lock, since the map is handed over by the
                // startup code.
                synchronized (taskTimes) {
                    ran.addAll(taskTimes.keySet());
                }
            }

            @Override
            public void onError(String taskName, String moduleName, Exception e) {
                errors.add(taskName + ": " + e);
            }
        };
        // The manager that YapStarter runs and resets; its asynchronous startup ends after that.
        StartupManager manager = StartupManager.getInstance();
        // initStartups returns before the asynchronous tasks end; the loop below waits for them.
        new YapStarter(app).initStartups(listener);
        long end = System.currentTimeMillis() + 10000;
        // Stops when BindingExtraStartup is reported, on the first error, or after 10 s.
        while (!ran.contains("BindingExtraStartup") && errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            manager.flush();
        }
        // Comparing against an empty list prints the collected errors when any occurred.
        assertEquals(Collections.emptyList(), errors);
        // A set comparison: order and repeats are ignored, but exactly these ten tasks must have
        // reported, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList("CommonAdapterStartup", "BindingItemStartup",
                "BindingControllerStartup", "BindingPageStatStartup", "BindingIntentStartup",
                "PushHandlerStartup", "WalletStartup", "BindingDummyPageStartup", "KsCoreStartup",
                "BindingExtraStartup")), new HashSet<>(ran));

        // Read by reflection: the private static map from each config class to a binding object
        // with a targetClass field.
        Map<Class<?>, Object> bindings = ReflectionHelpers.getStaticField(IntentManager.class, "bindings");
        // Checks one known binding directly before walking all of them.
        assertSame(IndexActivity.class, IntentManager.getBoundClass(IndexActivityConfig.class));
        PackageManager packageManager = app.getPackageManager();
        for (Map.Entry<Class<?>, Object> binding : bindings.entrySet()) {
            Class<?> target = ReflectionHelpers.getField(binding.getValue(), "targetClass");
            String pair = binding.getKey().getName() + " -> " + target.getName();
            // Each bound target must be an Activity subclass; the message names the pair that
            // failed.
            assertTrue(pair, Activity.class.isAssignableFrom(target));
            try {
                // Throws NameNotFoundException for a component the manifest does not declare,
                // turned into an assertion error naming the pair.
                packageManager.getActivityInfo(new ComponentName(app, target), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(pair + ": not in the manifest");
            }
        }
    }

    /**
     * A later start on a connected device, as a launcher starts it; the user has allowed what the
     * splash asks for, and an earlier start of this version showed the guide already.
     */
    private static SplashActivity laterStartFromTheLauncher(Application app) throws Exception {
        // An active, available Wi-Fi connection in the CONNECTED state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores the installed versionName under versionname, matching what the splash compares
        // against.
        KvCache.putString("versionname", app.getPackageManager()
                .getPackageInfo(app.getPackageName(), 0).versionName);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the main looper's clock 3 s forward, so delayed work the splash posted runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void aLaterStartGoesFromTheLauncherToTheMainScreenWithTheBackendsHome() throws Exception {
        // Obtained before the app starts, so its store is the one the home screen reads.
        StandInBackend backend = StandInBackend.shared();
        SplashActivity splash = laterStartFromTheLauncher(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds IndexActivity from the intent the splash started, with its extras.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // The recycler is looked up by resource name at runtime.
        CustomRecyclerView home = (CustomRecyclerView) index.findViewById(
                index.getResources().getIdentifier("home_recycleview", "id", index.getPackageName()));
        RecyclerAdapter adapter = (RecyclerAdapter) home.getAdapter();
        SectionHeaderCell sections = null;
        long end = System.currentTimeMillis() + 15000;
        // Polls up to 15 s, because the sections arrive only after the backend answers.
        while (sections == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, so the adapter changing its items while the looper runs cannot
            // break the loop.
            for (RecyclerItem item : new ArrayList<RecyclerItem>(adapter.getItems())) {
                if (item instanceof SectionHeaderCell) {
                    sections = (SectionHeaderCell) item;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("the home tab shows no sections", sections);
        List<String> shown = new ArrayList<>();
        for (SectionItem section : sections.sections) {
            shown.add(section.name);
        }
        List<String> stored = new ArrayList<>();
        for (com.baidu.consult.backend.Store.Section section : backend.store().sections.values()) {
            stored.add(section.name);
        }
        // Order matters: the names shown must follow the order of the store's sections map.
        assertEquals(stored, shown);
    }

    /**
     * Signed out, the main screen opens no login screen by itself: not at the start, and not when
     * the user comes back to it after logging out in the settings; its 消息 tab shows its empty
     * state.
     */
    @Test
    public void signedOutTheMainScreenOpensNoLoginByItself() throws Exception {
        // Obtained first so the screens' requests are answered by it.
        StandInBackend.shared();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = laterStartFromTheLauncher(app);
        // Drives IndexActivity through a controller so it can be paused and resumed below.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        TextView messages = (TextView) index.get().findViewById(R.id.message_empty_tv);
        // Runs for its full 2 s even when nothing opens, since only waiting can show that no login
        // starts.
        assertNoLoginOpens(app);
        assertEquals(app.getString(R.string.message_empty), messages.getText().toString());

        // Signed in, the user logs out in the settings and comes back to the main screen.
        OrderTestSupport.signIn("start_logout");
        // Paused as when another screen covers it.
        index.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivityConfig.createConfig(index.get()).getIntent()).setup().get();
        // Lets the settings screen apply what it posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView logOut = (TextView) settings.findViewById(R.id.exit_account_tv);
        assertEquals("退出登录", logOut.getText().toString());
        // Must be visible and laid out with a height, as a user could tap it.
        assertTrue(logOut.isShown() && logOut.getHeight() > 0);
        // Logging out is expected to close the settings screen.
        logOut.performClick();
        assertTrue(settings.isFinishing());
        // Resumed as the user returns; this is when a login screen must still not open.
        index.resume();
        assertNoLoginOpens(app);
        assertEquals(app.getString(R.string.message_empty), messages.getText().toString());
    }

    /** Lets the backend answer what the screens asked (on the main looper): no login screen opens. */
    private static void assertNoLoginOpens(Application app) throws InterruptedException {
        // Always waits the whole 2 s; there is no earlier exit.
        long end = System.currentTimeMillis() + 2000;
        Intent started;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every activity started so far, failing on any whose component is
            // LoginActivity; other starts are consumed and ignored.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                assertFalse(String.valueOf(started.getComponent()), started.getComponent() != null
                        && LoginActivity.class.getName().equals(started.getComponent().getClassName()));
            }
            // Gives other threads time to post answers before the next idle.
            Thread.sleep(20);
        }
    }
}
