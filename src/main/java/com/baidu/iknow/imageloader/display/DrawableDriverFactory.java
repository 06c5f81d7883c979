/*
 * Returns a GifDriver bound to the view for a GifDrawable, and null, meaning no driver, for any
 * other drawable.
 */
package com.baidu.iknow.imageloader.display;

import android.graphics.drawable.Drawable;

import com.baidu.iknow.imageloader.resource.GifDrawable;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class DrawableDriverFactory {

    public static DrawableDriver create(Drawable d, CustomImageView v) {
        if (d instanceof GifDrawable) {
            return new GifDriver(v);
        }
        return null;
    }

}
