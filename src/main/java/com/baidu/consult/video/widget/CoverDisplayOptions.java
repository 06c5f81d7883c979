package com.baidu.consult.video.widget;

import android.widget.ImageView;

/**
 * How a live room's cover fills its view: mode 2 crops the image to fill the whole view (a
 * background cover), any other mode fits the whole image inside it.
 */
public class CoverDisplayOptions {

    public static final int MODE_FIT = 1;
    public static final int MODE_FILL = 2;

    public final ImageView.ScaleType scaleType;

    public CoverDisplayOptions(int mode) {
        scaleType = mode == MODE_FILL ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
    }
}
