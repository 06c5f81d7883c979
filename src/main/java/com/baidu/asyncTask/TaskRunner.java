/*
 * execute and callInBackground start the Callable at once and return the task; complete stores the
 * result, marks the task done and runs the continuations queued so far. continueWith either queues
 * a runnable or, if the task is already done, runs it straight away; that runnable only dispatches
 * the continuation to its executor, and the continuation's outcome completes the returned next
 * task. Chains therefore form link by link, and each failure becomes a null result for the next
 * link.
 */
package com.baidu.asyncTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task whose result is computed by a Callable on an executor. Continuations added with
 * continueWith run on their executor once the task has ended; a task that threw has a null result.
 */
public class TaskRunner<T> {

    private static final String TAG = "TaskRunner";

    /** Runs work off the UI thread. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    /** Posts work to the main looper. */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Runs the command inline when already on the main thread, so a UI continuation may
            // run before continueWith or complete returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    };

    private final Object lock = new Object();
    private boolean completed;
    private T result;
    /**
     * complete sets this to null, and continueWith checks completed under the same lock, so it
     * never adds to the null list.
     */
    private java.util.List<Runnable> continuations = new java.util.ArrayList<>();

    public static <T> TaskRunner<T> callInBackground(Callable<T> callable) {
        return execute(callable, BACKGROUND_EXECUTOR);
    }

    public static <T> TaskRunner<T> execute(final Callable<T> callable, Executor executor) {
        final TaskRunner<T> task = new TaskRunner<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call());
                } catch (Exception e) {
                    Log.w(TAG, "task failed", e);
                    task.complete(null);
                }
            }
        });
        return task;
    }

    public <R> TaskRunner<R> continueWith(final Continuation<T, R> continuation, Executor executor) {
        final TaskRunner<R> next = new TaskRunner<>();
        // A null executor means the background pool.
        final Executor target = executor == null ? BACKGROUND_EXECUTOR : executor;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                target.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.complete(continuation.then(TaskRunner.this));
                        } catch (Exception e) {
                            Log.w(TAG, "continuation failed", e);
                            next.complete(null);
                        }
                    }
                });
            }
        };
        boolean now;
        synchronized (lock) {
            now = completed;
            if (!now) {
                continuations.add(run);
            }
        }
        // Runs outside the lock, so the continuation's executor is never called while the lock is
        // held.
        if (now) {
            run.run();
        }
        return next;
    }

    private void complete(T value) {
        java.util.List<Runnable> pending;
        synchronized (lock) {
            // Only the first completion counts; later calls return without touching result.
            if (completed) {
                return;
            }
            completed = true;
            result = value;
            pending = continuations;
            continuations = null;
        }
        // Runs outside the lock, on the thread that completed the task.
        for (Runnable r : pending) {
            r.run();
        }
    }

    /**
     * Null both for a task that is not done yet and for one that failed or returned null.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }
}
