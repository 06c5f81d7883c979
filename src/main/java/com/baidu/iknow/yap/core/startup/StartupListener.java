/*
 * Receives the per-task and per-module times on flush, and each task failure as it is reported.
 */
package com.baidu.iknow.yap.core.startup;

import java.util.Map;

public interface StartupListener {

    void onReport(Map<String, Long> taskTimes, Map<String, Long> moduleTimes);

    void onError(String taskName, String moduleName, Exception e);
}
