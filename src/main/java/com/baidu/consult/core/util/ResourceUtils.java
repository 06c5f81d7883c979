package com.baidu.consult.core.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;

public class ResourceUtils {
    public static int getDimenOffset(Context context, @DimenRes int resId) {
        // Converts to whole pixels, dropping any fraction.
        return context.getResources().getDimensionPixelOffset(resId);
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int resId) {
        // Returns the resolved color value, not the resource id.
        return context.getResources().getColor(resId);
    }
}
