// Stand-in for the wallet/pay SDK's CheckUtils.
package com.baidu.apollon.utils;

public final class CheckUtils {
    private static long lastClick;

    private CheckUtils() {
    }

    /** True when called again within half a second of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }

    public static String stripUrlParams(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
