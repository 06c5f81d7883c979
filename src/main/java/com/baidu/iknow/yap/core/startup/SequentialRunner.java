/*
 * Runs startup tasks one after another on the calling thread, timing each with the
 * elapsed-realtime clock. A task that throws is reported to the manager, and the loop moves on to
 * the next task.
 */
package com.baidu.iknow.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;

import java.util.List;

public class SequentialRunner extends StartupRunner {

    @Override
    public void runTasks(Application application, List<Startup> tasks) {
        for (Startup task : tasks) {
            try {
                long start = SystemClock.elapsedRealtime();
                task.run(application);
                long end = SystemClock.elapsedRealtime();
                // A time is recorded only for tasks that finished without throwing.
                StartupManager.getInstance().recordTime(task, end - start);
            } catch (Exception e) {
                StartupManager.getInstance().reportError(task.getTaskName(), task.getModuleName(), e);
            }
        }
    }
}
