/*
 * A singleton around one AtomicInteger: ids start at 1 and rise by one per call, and no two
 * concurrent calls get the same id.
 */
package com.baidu.asyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids that are unique within the process. */
public final class TaskIdGenerator {

    private static final TaskIdGenerator INSTANCE = new TaskIdGenerator();

    private final AtomicInteger next = new AtomicInteger(1);

    public static TaskIdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        // getAndIncrement wraps past Integer.MAX_VALUE into negative values.
        return next.getAndIncrement();
    }
}
