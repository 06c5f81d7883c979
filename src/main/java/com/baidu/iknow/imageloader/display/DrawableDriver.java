/*
 * Base for per-view drivers that pick which Drawable a CustomImageView shows, with reset to
 * release their state.
 */
package com.baidu.iknow.imageloader.display;

import android.graphics.drawable.Drawable;

import com.baidu.iknow.imageloader.widgets.CustomImageView;

public abstract class DrawableDriver {

    protected CustomImageView view;

    public abstract Drawable selectFrame(Drawable d, boolean animate);

    public abstract void reset();

    public DrawableDriver(CustomImageView v) {
        view = v;
    }

}
