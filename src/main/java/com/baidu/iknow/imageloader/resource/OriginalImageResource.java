/*
 * A Resource subclass with no behavior of its own; unlike ReusableBitmapResource it leaves
 * reusable false.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;

/** A bitmap decoded at its full size. */
public class OriginalImageResource extends Resource {

    public OriginalImageResource(Bitmap bitmap) {
        super(bitmap);
    }
}
