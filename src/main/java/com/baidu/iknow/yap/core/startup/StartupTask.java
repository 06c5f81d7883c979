package com.baidu.iknow.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

/**
 * Adapts a Startup to a Runnable; the latch is set only when a runner waits for completion.
 */
public class StartupTask implements Runnable {

    private Application application;
    private Startup task;
    private CountDownLatch latch;
    // The manager that runs this task: an asynchronous task may end after that manager's reset.
    private final StartupManager manager = StartupManager.getInstance();

    public StartupTask(Application application, Startup task) {
        this.application = application;
        this.task = task;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            long start = SystemClock.elapsedRealtime();
            task.run(application);
            long end = SystemClock.elapsedRealtime();
            // Time is recorded only when the task completes without throwing.
            manager.recordTime(task, end - start);
        } catch (Exception e) {
            manager.reportError(task.getTaskName(), task.getModuleName(), e);
        } finally {
            // always release the waiting runner, even when the task failed
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
