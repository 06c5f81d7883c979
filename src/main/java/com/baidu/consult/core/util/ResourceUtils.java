/*
 * Thin helpers that read dimensions, colors and strings from a Context's Resources. Each dimension
 * helper turns the value into an int pixel count in its own way.
 */
package com.baidu.consult.core.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;

public class ResourceUtils {
    /**
     * A pixel offset cut to an int, so 10.7px gives 10. getDimensionPixelSize would give 11 for
     * the same value.
     */
    public static int getDimenOffset(Context context, @DimenRes int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int resId) {
        // This uses the Resources.getColor overload without a theme, so theme-dependent color
        // attributes are not resolved.
        return context.getResources().getColor(resId);
    }

    /**
     * Rounds to whole pixels, at least 1 for a non-zero size.
     */
    public static int getDimensionPixelSize(Context context, @DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The size in pixels, cut to an int.
     */
    public static int getDimension(Context context, @DimenRes int resId) {
        return (int) context.getResources().getDimension(resId);
    }

    public static String getString(Context context, @StringRes int str) {
        return context.getResources().getString(str);
    }


    /**
     * The params are applied as format arguments to the resource string's placeholders, in the
     * order given.
     */
    public static String getFormattedString(Context context, @StringRes int str, Object... param) {
        return context.getResources().getString(str, param);
    }
}
