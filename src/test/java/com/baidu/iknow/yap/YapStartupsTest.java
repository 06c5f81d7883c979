/*
 * Registers four binding startups as sync tasks and one as an async task on the shared
 * StartupManager, runs them, and polls until the async one reports a time or any task reports an
 * error. The listener copies each report's task times into a concurrent map and collects errors in
 * a copy-on-write list, since reports can come from other threads. reset is called before the
 * assertions, so the shared manager is cleared even when they fail.
 */
package com.baidu.iknow.yap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.iknow.yap.core.BindingExtraStartup;
import com.baidu.iknow.yap.core.startup.Startup;
import com.baidu.iknow.yap.core.startup.StartupListener;
import com.baidu.iknow.yap.core.startup.StartupManager;
import com.baidu.iknow.yap.zhidao.BindingControllerStartup;
import com.baidu.iknow.yap.zhidao.BindingDummyPageStartup;
import com.baidu.iknow.yap.zhidao.BindingItemStartup;
import com.baidu.iknow.yap.zhidao.BindingPageStatStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The binding startups run on the StartupManager as YapStarter registers them, without errors. */
@RunWith(RobolectricTestRunner.class)
public class YapStartupsTest {

    @Test
    public void bindingStartupsRunAsYapStarterRegistersThem() throws Exception {
        final Map<String, Long> times = new ConcurrentHashMap<>();
        final List<String> errors = new CopyOnWriteArrayList<>();
        StartupManager manager = StartupManager.getInstance();
        manager.setListener(new StartupListener() {
            @Override
            public void onReport(Map<String, Long> taskTimes, Map<String, Long> moduleTimes) {
                // Synchronizes on the reported map while putAll iterates over it.
                synchronized (taskTimes) {
                    times.putAll(taskTimes);
                }
            }

            @Override
            public void onError(String taskName, String moduleName, Exception e) {
                errors.add(taskName + ": " + e);
            }
        });
        manager.addSyncTasks(0, new Startup[]{
                new BindingItemStartup("BindingItemStartup", "app"),
                new BindingControllerStartup("BindingControllerStartup", "app"),
                new BindingPageStatStartup("BindingPageStatStartup", "app"),
                new BindingDummyPageStartup("BindingDummyPageStartup", "app")
        });
        manager.addAsyncTasks(0, new Startup[]{
                new BindingExtraStartup("BindingExtraStartup", "app")
        });

        manager.runStartup(RuntimeEnvironment.getApplication());
        // Polls for at most 10 seconds, calling flush each round, and stops early on the first
        // error.
        long end = System.currentTimeMillis() + 10000;
        while (!times.containsKey("BindingExtraStartup") && errors.isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            manager.flush();
        }
        // Clears the shared manager's tasks and listener state so later tests start from an empty
        // manager.
        manager.reset();

        // The error list is the failure message, so a failing task's name and exception show in
        // the report.
        assertTrue(errors.toString(), errors.isEmpty());
        // Every registered task must have reported a time, and no other task name may appear.
        assertEquals(new HashSet<>(Arrays.asList("BindingItemStartup", "BindingControllerStartup",
                "BindingPageStatStartup", "BindingDummyPageStartup", "BindingExtraStartup")), times.keySet());
    }
}
