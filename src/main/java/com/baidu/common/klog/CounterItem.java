/*
 * A log item that stores a component name under name, then the caller's extra pairs.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KLogItem;

public class CounterItem extends KLogItem {
    public CounterItem(String name, String... pairs) {
        put("name", name);
        putAll(pairs);
    }
}
