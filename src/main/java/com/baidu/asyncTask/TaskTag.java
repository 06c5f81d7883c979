/*
 * Each obtain gives a new tag with the next id from a shared counter starting at 1; tags compare
 * by identity.
 */
package com.baidu.asyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/** Labels a group of CommonAsyncTasks. */
public final class TaskTag {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private final int id;

    private TaskTag(int id) {
        this.id = id;
    }

    public static TaskTag obtain() {
        return new TaskTag(NEXT.getAndIncrement());
    }
}
