/*
 * Sets a view's height from the screen width so it keeps a fixed 36:25 width-to-height ratio,
 * using ScreenUtils.getScreenWidth for the width.
 */
package com.baidu.iknow.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View相关工具类
 */
public class ViewUtils {

    /**
     * 设置默认宽高比(36:25)
     *
     * @param view
     */
    public static void setDefaultRatioHeight(View view) {
        setRatioHeight(view, 0);
    }

    /**
     * 设置宽高比
     *
     * @param view
     * @param gap  左右两边总和预留的长度(px)
     */
    public static void setRatioHeight(View view, int gap) {
        // gap is the total horizontal space to leave out, both sides together.
        int width = ScreenUtils.getScreenWidth() - gap;
        // 36:25
        double ratio = 0.6944444444444444;

        // Truncates toward zero: a 1080 px screen with gap 0 gives 750, and gap 72 gives 1008 wide
        // and 700 high.
        int height = (int)(width * ratio);
        // The view must already have layout params, for example from its parent, or the next line
        // fails on null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;

        // Setting the params back is what makes the view apply the new height; only the height is
        // changed.
        view.setLayoutParams(params);
    }

}
