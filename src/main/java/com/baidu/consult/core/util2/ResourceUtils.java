package com.baidu.consult.core.util2;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

public class ResourceUtils {

    /**
     * Reads the color through Resources.getColor(int) with no theme argument.
     */
    public static int getColor2(Context context, @ColorRes int color) {
        return context.getResources().getColor(color);
    }

    public static String getString2(Context context, @StringRes int str) {
        return context.getResources().getString(str);
    }


    /**
     * param is passed as format arguments; for example, "%1$s items" with 3 gives "3 items".
     */
    public static String getFormattedString(Context context, @StringRes int str, Object... param) {
        return context.getResources().getString(str, param);
    }
}
