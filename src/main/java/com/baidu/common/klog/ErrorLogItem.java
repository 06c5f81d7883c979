/*
 * A log item for one error line: act is fixed to debug and name to ERROR, and tag, message,
 * exception name and trace are stored under short keys.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KLogItem;

public class ErrorLogItem extends KLogItem {
    /**
     * The caller's numeric level, kept as a field rather than among the key/value data.
     */
    public int level;

    public ErrorLogItem(int errorLevel, String tag, String msg, String exception, String trace) {
        this.level = errorLevel;

        put("act", "debug");
        put("name", "ERROR");
        put("tag", tag);
        put("msg", msg);
        put("ex", exception);
        put("tr", trace);
    }
}
