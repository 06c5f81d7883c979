/*
 * Wraps LogDispatcher.statFormatted under three categories, "clk", "view" and "state", so
 * subclasses can log named actions without handling errors. Each helper catches any exception and
 * reports it through LogDispatcher.error with the api and action, so a failing log call never
 * reaches the caller.
 */
package com.baidu.iknow.core.log;

import com.baidu.common.klog.LogDispatcher;

/**
 * 日志管理基类
 *
 */
public class BaseLog2 {

    /**
     * api appears only in the error message; the logged event itself carries the category, the
     * action and the variable arguments.
     */
    protected static void logClick(String api, String action, Object... obj) {
        try {
            LogDispatcher.statFormatted("clk", action, obj);
        } catch (Exception e) {
            // Swallows the failure after reporting it, so logging never breaks the calling flow.
            LogDispatcher.error("BaseLog", "action:" + api + " | log:" + action, e);
        }
    }

    protected static void logView(String api, String action, Object... obj) {
        try {
            LogDispatcher.statFormatted("view", action, obj);
        } catch (Exception e) {
            LogDispatcher.error("BaseLog", "action:" + api + " | log:" + action, e);
        }
    }

    /**
     * Same pattern as logClick and logView, differing only in the "state" category.
     */
    protected static void logState(String api, String action, Object... obj) {
        try {
            LogDispatcher.statFormatted("state", action, obj);
        } catch (Exception e) {
            LogDispatcher.error("BaseLog", "action:" + api + " | log:" + action, e);
        }
    }

    /**
     * 上报点击事件统计信息
     * @param eventName
     * @param params
     */
    public static void logEvent(String eventName, Object... params) {
        try {
            // Uses the same "clk" category as logClick, so these events land with click events;
            // the error message has no api part.
            LogDispatcher.statFormatted("clk", eventName, params);
        } catch (Exception e) {
            LogDispatcher.error("BaseLog", "onEvent:" + " | log:" + eventName, e);

        }

    }
}
