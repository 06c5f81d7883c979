/*
 * Reads screen and system sizes for layout and checks device features. Navigation bar height
 * compares real and usable display heights; status bar height comes from a system resource; screen
 * width and height use the application context from KsBaseApplication, which ViewUtils relies on
 * to size views. The other two methods flip a vendor-specific status bar flag by reflection and
 * check whether a package is installed.
 */
package com.baidu.iknow.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.baidu.iknow.core.KsBaseApplication;

import org.joor.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕相关信息获取类
 */
public class ScreenUtils {

    /**
     * 获取底部虚拟按键高度
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Read before outMetrics is reused below, since getRealMetrics overwrites heightPixels in
        // the same object.
        int heightPixels = outMetrics.heightPixels;
        int realPixels = 0;
        // getRealMetrics exists from API 17; older versions fall back to a hidden method called
        // through jOOR reflection.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
            realPixels = outMetrics.heightPixels;
        } else {
            // The reflective call returns a boxed Integer that is unboxed here.
            realPixels = ((Integer) Reflect.on(display).call("getRawHeight").get()).intValue();
        }

        // Usable height excludes the navigation bar, so the difference is its height; for example
        // real 1920 and usable 1794 give 126, and 0 when there is no bar.
        return realPixels - heightPixels;

    }

    /**
     * 获取statusBar高度
     * @return
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform dimension by name in the "android" package, because it is not
        // exposed as a public constant.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        // getIdentifier returns 0 when the resource is missing, so height stays 0 then.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * turn the MIUI statusbar dark mode on or off
     * @param activity
     * @param dark
     * @return
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Fails with ClassNotFoundException where the vendor class is absent, which the catch
            // turns into a false result.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(null);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // Passes the flag as the mask, so only that bit changes: set when dark is true,
            // cleared when false.
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure means the mode was not applied; callers should check the
            // return value.
            result = false;
        }
        return result;
    }

    public static int getScreenWidth() {
        // Uses the application instance, so no Activity is needed; these are the resource display
        // metrics, not getRealMetrics, so they may leave out system bars.
        Context context = KsBaseApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        Context context = KsBaseApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * @brief 验证某个包是否在设备上安装
     * @param context
     * @param name 要验证的packgae名
     * @return true，已安装；false，未安装
     */
    public static boolean isPackageInstalled(Context context, String name) {
        boolean installed = false;

        try {
            // Flag 0 asks for no extra info; only the presence of the package matters.
            context.getPackageManager().getApplicationInfo(name, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package throws NameNotFoundException; other exceptions are not caught
            // here.
            installed = false;
        }
        return installed;
    }

}
