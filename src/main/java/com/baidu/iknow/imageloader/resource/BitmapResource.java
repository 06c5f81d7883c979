/*
 * A Resource subclass that adds nothing to its parent's bitmap drawing; reusable stays false
 * unless a subclass sets it.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;

/** A decoded bitmap held in the memory cache. */
public class BitmapResource extends Resource {

    public BitmapResource(Bitmap bitmap) {
        super(bitmap);
    }
}
