// Stand-in for the wallet/pay SDK's ResUtils: looks resources up by name in the app's package.
package com.baidu.apollon.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResUtils {
    private ResUtils() {
    }

    private static int get(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int dimen(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }

    public static String getString(Context context, String name) {
        int id = string(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static int getColor(Context context, String name) {
        int id = color(context, name);
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static float getDimension(Context context, String name) {
        int id = dimen(context, name);
        return id == 0 ? 0f : context.getResources().getDimension(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = drawable(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
