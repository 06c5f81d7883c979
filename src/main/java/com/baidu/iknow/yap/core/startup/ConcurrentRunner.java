/*
 * Runs a batch of startup tasks on a shared executor. It blocks the calling thread until every
 * task has counted down the shared latch, or until ten minutes pass.
 */
package com.baidu.iknow.yap.core.startup;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ConcurrentRunner extends StartupRunner {

    private ExecutorService executor;

    public ConcurrentRunner(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void runTasks(Application application, List<Startup> tasks) {
        // The latch starts at the batch size, and each StartupTask counts it down once in its
        // finally block.
        CountDownLatch latch = new CountDownLatch(tasks.size());
        for (Startup task : tasks) {
            StartupTask startupTask = new StartupTask(application, task);
            startupTask.setLatch(latch);
            executor.submit(startupTask);
        }
        try {
            // After ten minutes this returns even if tasks are still running. An interrupt is
            // passed to the manager's error listener instead.
            latch.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            StartupManager.getInstance().reportError("ConcurrentTask", "yap-core", e);
        }
    }
}
