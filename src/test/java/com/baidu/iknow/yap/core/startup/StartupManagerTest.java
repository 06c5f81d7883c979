/*
 * Drives StartupManager from end to end: tasks are queued at numbered levels, runStartup and flush
 * run them, and a listener collects per-task and per-module times plus failures. The assertions
 * expect levels to run in ascending order, with the tasks of one level in the order given. A
 * throwing task is reported through onError but does not stop later levels, and a task queued at
 * level -1 never runs. tearDown resets the singleton so tasks queued here do not carry into
 * another test.
 */
package com.baidu.iknow.yap.core.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    /**
     * Synchronized so adds coming from more than one thread keep the list whole.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each task records its name when run and, if fail is set, then throws an
     * IllegalStateException carrying that name.
     */
    private Startup startup(final String name, final String module, final boolean fail) {
        return new Startup(name, module) {
            @Override
            public void run(Application application) {
                ran.add(name);
                if (fail) {
                    throw new IllegalStateException(name);
                }
            }
        };
    }

    @After
    public void tearDown() {
        StartupManager.getInstance().reset();
    }

    @Test
    public void levelsRunInOrderAndFailuresAreReportedNotTimed() {
        final List<String> errors = new ArrayList<>();
        // One-slot array so the anonymous listener can hand both maps back to the test method.
        final Map<String, Long>[] report = new Map[2];
        StartupManager manager = StartupManager.getInstance();
        manager.setListener(new StartupListener() {
            @Override
            public void onReport(Map<String, Long> taskTimes, Map<String, Long> moduleTimes) {
                report[0] = taskTimes;
                report[1] = moduleTimes;
            }

            @Override
            public void onError(String taskName, String moduleName, Exception e) {
                errors.add(moduleName + "/" + taskName);
            }
        });
        manager.addSyncTask(2, startup("late", "b", false));
        manager.addSyncTasks(0, new Startup[] {startup("first", "a", false), startup("broken", "a", true)});
        manager.addSyncTask(-1, startup("negative", "a", false));

        manager.runStartup(RuntimeEnvironment.getApplication());
        manager.flush();

        // Level 0 runs first in array order, "broken" throws without stopping "late" at level 2,
        // and "negative" does not appear at all.
        assertEquals(java.util.Arrays.asList("first", "broken", "late"), ran);
        assertEquals(Collections.singletonList("a/broken"), errors);
        // A failed task gets no entry in the task times, only an error report.
        assertTrue(report[0].containsKey("first") && !report[0].containsKey("broken"));
        // Two module entries, one each for "a" and "b".
        assertEquals(2, report[1].size());
    }
}
