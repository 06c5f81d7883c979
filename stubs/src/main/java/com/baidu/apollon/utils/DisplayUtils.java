// Stand-in for the wallet/pay SDK's DisplayUtils.
package com.baidu.apollon.utils;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
