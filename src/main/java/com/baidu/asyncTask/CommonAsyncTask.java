/*
 * execute runs onPreExecute on the caller's thread, then hands one runnable to TaskParallel.submit
 * or straight to TaskRunner's background pool. The runnable sets its thread's priority from this
 * task, runs doInBackground unless cancelled, restores the old priority and posts the outcome to
 * the main looper. cancel only sets a flag, so a doInBackground that is already running is not
 * stopped; the flag is read again on the main thread to choose onCancelled or onPostExecute.
 */
package com.baidu.asyncTask;

import android.os.Handler;
import android.os.Looper;

/**
 * Work in doInBackground on a pool thread, then onPostExecute (or onCancelled) on the UI thread.
 * Tasks that share a TaskParallel follow its order; the priority is the thread priority of the
 * worker (1 lowest .. 10 highest).
 */
public abstract class CommonAsyncTask<Params, Progress, Result> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int priority = Thread.NORM_PRIORITY;
    private TaskTag tag;
    private TaskParallel parallel;
    /**
     * Volatile because cancel writes it while the worker and the main thread read it.
     */
    private volatile boolean cancelled;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setTag(TaskTag tag) {
        this.tag = tag;
    }

    public TaskTag getTag() {
        return tag;
    }

    public void setParallel(TaskParallel parallel) {
        this.parallel = parallel;
    }

    public boolean cancel() {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final CommonAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        Runnable work = new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                int old = current.getPriority();
                // Clamped to 1..10 because Thread.setPriority rejects values outside that range;
                // e.g. 15 runs at 10 and 0 runs at 1.
                current.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                Result r = null;
                try {
                    if (!cancelled) {
                        r = doInBackground(params);
                    }
                } finally {
                    // Pool threads are reused, so the old priority is restored even if
                    // doInBackground throws; in that case nothing is posted and neither callback
                    // runs.
                    current.setPriority(old);
                }
                final Result result = r;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel that lands after doInBackground has finished still leads to
                        // onCancelled, and the result is dropped.
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        };
        if (parallel != null) {
            parallel.submit(work, TaskRunner.BACKGROUND_EXECUTOR);
        } else {
            TaskRunner.BACKGROUND_EXECUTOR.execute(work);
        }
        return this;
    }
}
