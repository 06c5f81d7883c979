/*
 * Loads the native "ks_push" library when the class loads, and offers a main-process check and
 * signing helpers. getSignature and getHttpSignature both go through getSignErrorCatch. That
 * method calls the native getConnSign. If the native code cannot be linked, it stores a flag
 * through Utils, sends one BaseLog event and returns null. The SDK version stored here is read by
 * BaseLog.sendLog and attached to every event.
 */
package com.baidu.kspush.common;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.kspush.pushbase.PushManager;

import java.util.Iterator;

public class AppUtil {

    static {
        // A link failure is swallowed so the class still loads; it shows up again on the first
        // getConnSign call, where getSignErrorCatch handles it.
        try {
            System.loadLibrary("ks_push");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    static int getCurrentSdkVersion() {
        return currentSdkVersion;
    }

    public static void setCurrentSdkVersion(int currentSdkVersion) {
        AppUtil.currentSdkVersion = currentSdkVersion;
    }

    /**
     * Stays -1 until setCurrentSdkVersion runs; BaseLog.sendLog sends it as "sdkv".
     */
    private static int currentSdkVersion = -1;

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess() {
        Context context = PushManager.getInstance().getContext();
        String processName = getCurrentProcess();
        String packageName = context.getPackageName();
        // Also accepts the ":ks_service_v1" process. For package "com.example.app", a process
        // named "com.example.app:ks_service_v1" counts as main. An unmatched pid yields "", which
        // never equals a package name.
        return processName.equals(packageName) || processName.equals(packageName + ":ks_service_v1");
    }

    /**
     * 获得当前进程的名字
     */
    private static String getCurrentProcess() {
        Context context = PushManager.getInstance().getContext();
        int pid = android.os.Process.myPid();

        // Stays empty when the process list is null or has no entry with this pid.
        String currentSpName = "";

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    currentSpName = process.processName;
                    break;
                }
            }
        }
        return currentSpName;
    }

    public static String getSignature(String cuid, String timeStamp) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null parts become empty so no "null" text is signed; cuid "abc" with a null timestamp
        // signs "abc".
        if (timeStamp == null) {
            timeStamp = "";
        }
        if (cuid == null) {
            cuid = "";
        }
        stringBuilder.append(cuid).append(timeStamp);
        return getSignErrorCatch(stringBuilder.toString());
    }


    public static String getHttpSignature(String appKey) {
        return getSignErrorCatch(appKey);
    }

    private static String getSignErrorCatch(String origin) {
        String sign = null;
        try {
            sign = getConnSign(origin);
        } catch (UnsatisfiedLinkError error) {
            Context context = PushManager.getInstance().getContext();
            boolean hasError = Utils.getHasUnsatisfiedLinkError(context);
            // The stored flag limits the failure event to the first time the flag is unset.
            if (!hasError) {
                Utils.saveHasUnsatisfiedLinkError(context);
                BaseLog.sendLog(BaseLog.EVENT_INVOKE_NDK_FAILED,"appkey", Config.getAppKey());
            }
        }
        // Null whenever the native call failed; callers must handle null.
        return sign;
    }

    private static native String getConnSign(String origin);
}
