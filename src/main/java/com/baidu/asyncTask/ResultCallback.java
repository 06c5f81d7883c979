/*
 * A single-method interface; which thread calls it is up to the caller.
 */
package com.baidu.asyncTask;

/** Receives the result of a CommonAsyncTask on the UI thread. */
public interface ResultCallback<T> {
    void onResult(T result);
}
