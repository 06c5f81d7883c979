/*
 * Routes lifecycle and event logging to two sinks: StatService, gated by statEnabled and for
 * events by a set appContext, and LogDispatcher through the BaseLog2 helpers. setAppContext must
 * run before reportEvent can reach StatService; until then events go only to LogDispatcher.
 */
package com.baidu.iknow.core.log;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.common.klog.LogDispatcher;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.mobstat.StatService;

/**
 * 百度移动统计相关Log
 */
public class StatLog extends BaseLog2 {

    /**
     * Public and static, so it is shared process-wide and can be overwritten by any caller.
     */
    public static Context appContext;
    /**
     * Gates only the StatService calls; the LogDispatcher calls below run regardless.
     */
    private static boolean statEnabled = true;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void onActivityResume(KsBaseActivity activity) {
        if (statEnabled) {
            StatService.onResume(activity);
        }
        // Runs even when statEnabled is false, keyed by the activity class rather than the
        // instance.
        LogDispatcher.resumeView(activity.getClass());
    }

    public static void onActivityPause(KsBaseActivity activity) {
        if (statEnabled) {
            StatService.onPause(activity);
        }
        LogDispatcher.pauseView(activity.getClass());
    }

    /**
     * Fragments are reported only to StatService; LogDispatcher gets no view event for them.
     */
    public static void onFragmentResume(Fragment fragment) {
        if (statEnabled) {
            StatService.onResume(fragment);
        }
    }

    public static void onFragmentPause(Fragment fragment) {
        if (statEnabled) {
            StatService.onPause(fragment);
        }
    }


    /**
     * All the fixed events here share one api tag and send no extra arguments.
     */
    public static void logAppLaunch() {
        logState("wenka.send", "logApplicationLaunch");
    }

    public static void logIndexView() {
        logView("wenka.send", "logIndexView");
    }

    public static void logExpertShareSuccess(){
        logClick("wenka.send", "logExpertShareSuccess");
    }

    public static void logExpertShareFail(){
        logClick("wenka.send", "logExpertShareFail");
    }

    public static void logTopicShareSuccess(){
        logClick("wenka.send", "logTopicShareSuccess");
    }
    
    public static void logTopicShareFail(){
        logClick("wenka.send", "logTopicShareFail");
    }

    public static void logOrderPayClick(){
        // The action sent is "logOrderPayBtnClk", which differs from the method name; search logs
        // by that string.
        logClick("wenka.send", "logOrderPayBtnClk");
    }

    /**
     * 上报百度移动统计数据
     * @param eventName
     * @param params
     */
    public static void reportEvent(String eventName, Object... params) {
        //调用baseLog的接口上报数据
        BaseLog2.logEvent(eventName, params);
        // The LogDispatcher report above has already gone out, so an event is recorded there even
        // when this early return skips StatService.
        if (!statEnabled || !hasAppContext()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (params != null && params.length > 0) {
            // Params are read as key-value pairs: the first pair is joined with "=" and later
            // pairs with "_", separated by commas. For example ("a", 1, "b", 2) becomes "a=1,b_2";
            // callers must pass an even count.
            sb.append(params[0]).append("=").append(params[1]);
            for (int i = 2; i < params.length; i = i + 2) {
                sb.append(",").append(params[i]).append("_").append(params[i + 1]);
            }
        }
        // The joined string is sent as the event label; with no params it is empty.
        StatService.onEvent(appContext, eventName, sb.toString());
    }

    private static boolean hasAppContext() {
        return appContext != null;
    }
}
