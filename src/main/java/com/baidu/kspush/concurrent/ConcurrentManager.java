/*
 * Shares one five-thread pool across the process through a lazily created singleton, and runs
 * plain Runnables or ExtendedAsyncTask objects on it.
 */
package com.baidu.kspush.concurrent;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Concurrent manager
 */
public class ConcurrentManager {

    /**
     * Core and maximum size are both 5, so the pool never grows; the PriorityBlockingQueue orders
     * waiting tasks by natural ordering, so queued tasks need to be Comparable.
     */
    private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(5, 5, 0,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    private static volatile ConcurrentManager instance = null;

    private ConcurrentManager() {
    }

    public static ConcurrentManager getInstance() {
        if (instance == null) {
            synchronized (ConcurrentManager.class) {
                if (instance == null) {
                    instance = new ConcurrentManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        mThreadPool.execute(command);
    }

    public void execute(ExtendedAsyncTask command) {
        command.execute(mThreadPool);
    }
}
