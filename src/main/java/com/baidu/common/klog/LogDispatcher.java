/*
 * A static front door for logging. stat calls become DefaultStatItems queued with KLogManager,
 * view resume and pause go to the KStatWorker singleton, and debug through error reach every
 * registered LogPrinter. Printers live in a CopyOnWriteArrayList, so one can be added while other
 * threads are logging.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KLogItem;
import com.baidu.common.klog.core.KLogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogDispatcher {
    private static List<LogPrinter> loggers = new CopyOnWriteArrayList<>();
    private static boolean initialized = false;
    public static boolean enabled = false;
    /**
     * These are the actions SessionManager and the version check log for themselves; stat drops
     * them while initialized is true.
     */
    private static String []blockedActions = {"shutdown", "start", "upgrade"};

    public static void resumeView(Class<?> clazz) {
        KStatWorker.getInstance().onResume(clazz);
    }

    public static void pauseView(Class<?> clazz) {
        KStatWorker.getInstance().onPause(clazz);
    }

    /**
     * Skips the blocked-action filter, so any item reaches KLogManager.
     */
    public static void addLog(KLogItem logItem) {
        KLogManager.getInstance().addLog(logItem);
    }

    public static void stat(String action, String type, String... params) {
        if (!isBlocked(action))
            addLog(new DefaultStatItem(action, type, params));
    }

    /**
     * The match is exact and case-sensitive; a null action returns false.
     */
    public static boolean isBlocked(String action) {
        boolean ret = false;

        if (initialized) {
            for (int i = 0; i < blockedActions.length; i++) {
                if (blockedActions[i].equals(action)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    public static void statFormatted(String action, String type, Object... params) {
        stat(action, type, toStrings(params));
    }

    public static void debug(String tag, String msg, Object... params) {
        // Every printer receives every call; each printer does its own level filtering, as
        // LogcatPrinter does.
        for (int i = 0; i < loggers.size(); i++) {
            loggers.get(i).debug(tag, msg, params);
        }
    }

    public static void info(String tag, String msg, Object... params) {
        for (int i = 0; i < loggers.size(); i++) {
            loggers.get(i).info(tag, msg, params);
        }
    }

    public static void warnWithThrowable(String tag, Throwable e, String msg, Object... params) {
        for (int i = 0; i < loggers.size(); i++) {
            loggers.get(i).warnWithThrowable(tag, e, msg, params);
        }
    }

    public static void warn(String tag, String msg, Object... params) {
        for (int i = 0; i < loggers.size(); i++) {
            loggers.get(i).warn(tag, msg, params);
        }
    }

    public static void error(String tag, String msg, Object... params) {
        for (int i = 0; i < loggers.size(); i++) {
            loggers.get(i).error(tag, msg, params);
        }
    }

    public static void addLogger(LogPrinter lp) {
        loggers.add(lp);
    }

    public static String[] toStrings(Object[] params) {
        String[] s = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            // A null parameter throws NullPointerException here, before anything is logged.
            s[i] = params[i].toString();
        }
        return s;
    }
}
