/*
 * The finished task is passed in so that then can read its result with getResult.
 */
package com.baidu.asyncTask;

/** Work that runs when a TaskRunner has finished; it gets the finished task. */
public interface Continuation<T, R> {
    R then(TaskRunner<T> task) throws Exception;
}
