/*
 * Holds per-component counters in a static map and turns each one into a CounterItem when flushed.
 * flushAll walks every registered instance, snapshots its counters into name/value strings, hands
 * each item to LogDispatcher, then empties the instance map so the next period starts from
 * nothing.
 */
package com.baidu.common.klog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 描述：
 * 按组件收集事件计数，并作为性能日志上报。
 */

public class EventCounter {
    private static ConcurrentHashMap<String, EventCounter> instances = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, AtomicLong> counters = new ConcurrentHashMap<>();

    public synchronized static void flushAll() {
        for (Map.Entry<String, EventCounter> entry : instances.entrySet()) {
            String component = entry.getKey();
            EventCounter counter = entry.getValue();
            CounterItem item = new CounterItem(component, counter.snapshot());
            LogDispatcher.addLog(item);
        }

        instances.clear();
    }

    public String[] snapshot() {
        // Keys go at even indexes and counts at the odd index after them, so two counters give a
        // four-entry array: name0, count0, name1, count1.
        String[] results = new String[counters.size() * 2];
        int i = 0;
        for (Map.Entry<String, AtomicLong> e : counters.entrySet()) {
            results[i * 2] = e.getKey();
            results[i * 2 + 1] = e.getValue().toString();
            i++;
        }
        return results;
    }
}
