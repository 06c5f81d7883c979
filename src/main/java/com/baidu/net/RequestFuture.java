/*
 * Adapts the NetResult callback to a blocking Future for sendSync. onComplete stores the data or
 * error and wakes waiters, and get blocks on the same monitor until then.
 */
package com.baidu.net;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements NetResult.Callback<T>, Future<T> {
    private boolean done = false;
    private T result;
    private RequestError error;
    private NetRequest<?> request;

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> create() {
        return new RequestFuture<E>();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (request == null) {
            return false;
        }

        if (!isDone()) {
            request.cancel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isCancelled() {
        if (request == null) {
            return false;
        }
        return request.isFinished();
    }

    @Override
    public synchronized boolean isDone() {
        return done || error != null || isCancelled();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult((Long) null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    /**
     * An error already present is thrown at once, and a completed result returns without waiting.
     * A null timeout waits with no limit, a positive one waits that many milliseconds, and zero or
     * less does not wait. If there is still no result after waking, it throws TimeoutException,
     * which get without a timeout turns into AssertionError.
     */
    private synchronized T awaitResult(Long timeoutMs) throws InterruptedException,
            ExecutionException, TimeoutException {
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        } else if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            wait(timeoutMs);
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        if (!done) {
            throw new TimeoutException();
        }

        return result;
    }

    /**
     * done is set for failures too; awaitResult checks the error first, so a failed response
     * surfaces as an ExecutionException wrapping the RequestError.
     */
    @Override
    public synchronized void onComplete(NetResult<T> response) {
        done = true;
        if (response.isSuccess()) {
            result = response.data;
        } else {
            error = response.error;
        }
        notifyAll();
    }
}
