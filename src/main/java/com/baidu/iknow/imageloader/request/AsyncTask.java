/*
 * Runs doInBackground on a shared thread pool and delivers its result on the thread that owns the
 * static handler. executeOnExecutor moves status from PENDING to RUNNING, calls onPreExecute on
 * the caller's thread, stores params in the worker and submits the FutureTask. The worker posts
 * its result as message 1. The future's done hook posts only when the worker never started, so a
 * task that ran is not reported twice. handleResult then picks onCancelled or onPostExecute by the
 * cancelled flag and sets FINISHED.
 */
package com.baidu.iknow.imageloader.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example with 4 processors: 5 core threads, at most 9 threads, and a queue of 128. Threads
     * beyond the core are added only once the queue is full, and a full queue with 9 busy threads
     * makes execute throw RejectedExecutionException.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * Handler() binds to the Looper of the thread that first initialises this class, so that
     * thread must have one; results and callbacks land there.
     */
    private static final InternalHandler handler = new InternalHandler();

    private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerCallable<Params, Result> worker =
            new WorkerCallable<Params, Result>() {

                @Override
                public Result call() throws Exception {
                    // Set first so that done() can tell a started task from one cancelled before
                    // it ran.
                    taskInvoked.set(true);

                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    return postResult(doInBackground(params));
                }
            };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            try {
                // After a normal run the worker has already posted, so finish posts nothing. A
                // task cancelled before it started reaches the CancellationException branch and
                // posts null, which leads to onCancelled(null).
                finish(get());
            } catch (InterruptedException e) {
                // An interrupted get posts no result, so neither onPostExecute nor onCancelled
                // runs.
                Log.w("AsyncTask", e);
            } catch (ExecutionException e) {
                Log.w("AsyncTask", e);
                // doInBackground threw, so the worker posted nothing; null is posted so the task
                // still finishes.
                postResult(null);
            } catch (CancellationException e) {
                finish(null);
            }
        }
    };

    private void finish(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        handler.obtainMessage(1,
                new AsyncTaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling the future, so a result later posted by a
        // still-running worker is routed to onCancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                       Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // Status never returns to PENDING, so a second execute call throws, even after the task
        // finished.
        status = Status.RUNNING;

        onPreExecute();

        // params must be set before submission; the executor hand-off makes the write visible to
        // the worker thread.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    private void handleResult(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        /**
         * A single result becomes a one-element array, read back as data[0] for message 1.
         */
        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class InternalHandler extends Handler {
        @Override
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    result.task.handleResult(result.data[0]);
                    break;
                case 2:
                    result.task.onProgressUpdate((Object[]) result.data);
                    break;
            }
        }
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }
}
