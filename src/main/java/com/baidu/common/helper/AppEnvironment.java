/*
 * Answers app-level questions (debuggable flag, version name and code, current process name,
 * screen size, density, dp-to-pixel conversion) from a Context, and the no-argument forms use
 * AppContext.appContext. Version data and display metrics are loaded lazily on first request into
 * static fields and then served from them. The infoLoaded and displayReady flags gate those two
 * loads independently. The debuggable flag, by contrast, is read from the ApplicationInfo flags on
 * every call.
 */
package com.baidu.common.helper;

import android.app.ActivityManager;
import android.app.ProxyManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 与应用程序、activity上下文环境有关的常用属性域和方法，比如:版本、包名、
 * 屏幕宽度、高度等信息.
 *
 */
public class AppEnvironment {

    /**
     * Overwritten on every isAppDebuggable call rather than consulted as a cache.
     */
    private static boolean debuggable = false;

    private static String packageName,
            versionName;
    private static int versionCode;

    private static boolean infoLoaded = false;
    private static boolean displayReady = false;

    private static int screenWidth;
    private static int screenHeight;
    private static DisplayMetrics displayMetrics;
    private static float density;

    /**
     * 判断当前程序是否运行在debuggable模式
     */
    public static boolean isDebuggable() {
        return isAppDebuggable(AppContext.appContext);
    }

    /**
     * 判断当前程序是否运行在debuggable模式
     */
    public static boolean isAppDebuggable(Context context) {
        // With no Context there is no ApplicationInfo to inspect, so the answer is false.
        if (context == null) {
            debuggable = false;
            return debuggable;
        } else {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            return debuggable;
        }
    }

    /**
     * Tries ProxyManager's PackageInfo first and accepts it only when its versionName is
     * non-empty; otherwise it asks PackageManager for this package. infoLoaded ends up true on
     * every path, even when both sources fail, so a failed load is not retried and versionCode
     * stays 0 and versionName null. The context is dereferenced on both paths, so it must be
     * non-null.
     */
    private static void loadVersionInfo(Context context) {

        PackageInfo loaded = ProxyManager.getInstance().getPackageInfo();
        if (loaded != null && !TextUtils.isEmpty(loaded.versionName)) {
            packageName = context.getPackageName();
            versionName = loaded.versionName;
            versionCode = loaded.versionCode;
            infoLoaded = true;
            return;
        }

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);

                packageName = pkgInfo.packageName;
                versionName = pkgInfo.versionName;
                versionCode = pkgInfo.versionCode;

            } catch (Exception e) {
            } finally {
                infoLoaded = true;
            }
        }
        infoLoaded = true;
    }

    /**
     * Matches this process's pid against the running app processes, and returns an empty string
     * when the list is null or no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid;
        String processName = "";
        pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode() {
        return getVersionCode(AppContext.appContext);
    }

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        if (!infoLoaded) {
            loadVersionInfo(context);
        }

        return versionCode;
    }

    /**
     * 获取当前程序版本
     */
    public static String getVersionName() {
        return getVersionName(AppContext.appContext);
    }

    /**
     * 获取当前程序版本
     */
    public static String getVersionName(Context context) {

        if (!infoLoaded) {
            loadVersionInfo(context);
        }

        return versionName;
    }

    /**
     * displayReady is set only when Resources were available, so a call with a null Context leaves
     * it false and the next call tries again, unlike the version load.
     */
    private static void loadDisplayMetrics(Context context) {

        if (context != null) {
            if (context.getResources() != null) {
                displayMetrics = context.getResources().getDisplayMetrics();
                density = displayMetrics.density;
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                displayReady = true;
            }
        }
    }

    /**
     * Width and height are captured once and never refreshed, so a later rotation or configuration
     * change is not reflected.
     */
    public static int getScreenWidth(Context context) {
        if (!displayReady) {
            loadDisplayMetrics(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (!displayReady) {
            loadDisplayMetrics(context);
        }
        return screenHeight;
    }

    public static int dpToPx(float dp) {
        if (!displayReady) {
            loadDisplayMetrics(AppContext.appContext);
        }
        // Rounds to nearest by adding 0.5 before truncation; for example, density 2.75 and 10 dp
        // give 27.5 + 0.5 = 28. If metrics could never be loaded, density is still 0 and every
        // result is 0.
        return (int) (density * dp + 0.5f);
    }

    public static float getDensity() {

        if (!displayReady) {
            loadDisplayMetrics(AppContext.appContext);
        }

        return density;

    }
}
