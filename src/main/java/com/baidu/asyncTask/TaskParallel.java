/*
 * CommonAsyncTask.execute calls submit. In SERIAL mode each job is wrapped so that, when it ends
 * or throws, it starts the next queued job; active holds the job that is running, and a submit
 * while active is null starts the queue at once.
 */
package com.baidu.asyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * How the tasks that share this object run: SERIAL runs them one at a time in order, MAX_PARALLEL
 * hands each straight to the pool.
 */
public class TaskParallel {

    public enum ParallelType {
        SERIAL, MAX_PARALLEL
    }

    private final ParallelType type;
    private final TaskTag tag;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /**
     * Null between jobs, and set only under the lock by scheduleNext.
     */
    private Runnable active;

    public TaskParallel(ParallelType type, TaskTag tag) {
        this.type = type;
        this.tag = tag;
    }

    synchronized void submit(final Runnable r, final Executor pool) {
        if (type != ParallelType.SERIAL) {
            pool.execute(r);
            return;
        }
        queue.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    scheduleNext(pool);
                }
            }
        });
        if (active == null) {
            scheduleNext(pool);
        }
    }

    private synchronized void scheduleNext(Executor pool) {
        active = queue.poll();
        if (active != null) {
            pool.execute(active);
        }
    }
}
