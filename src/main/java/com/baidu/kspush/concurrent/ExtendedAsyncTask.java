package com.baidu.kspush.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task run on a given executor: doInBackground there, onPostExecute on the main thread. Its
 * runnable is Comparable (by priority, then first come first served) so that it can wait in
 * ConcurrentManager's priority queue.
 */
public abstract class ExtendedAsyncTask<Params, Progress, Result> {

    private static final AtomicLong sSequence = new AtomicLong();
    private static Handler sHandler;

    private int mPriority;
    private volatile boolean mCancelled;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /** Higher runs first among the waiting tasks. */
    public void setPriority(int priority) {
        mPriority = priority;
    }

    public boolean cancel() {
        mCancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    @SafeVarargs
    public final void execute(Executor executor, final Params... params) {
        executor.execute(new Job(mPriority, sSequence.incrementAndGet()) {
            @Override
            public void run() {
                if (mCancelled) {
                    return;
                }
                final Result result = doInBackground(params);
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
    }

    private abstract static class Job implements Runnable, Comparable<Job> {
        final int priority;
        final long sequence;

        Job(int priority, long sequence) {
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Job other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
