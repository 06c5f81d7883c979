/*
 * Marks its bitmap reusable when it is built; Resource.Factory.create produces this type for every
 * non-null bitmap.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;

/** A bitmap taken from the bitmap pool; it goes back there when the cache drops it. */
public class ReusableBitmapResource extends BitmapResource {

    public ReusableBitmapResource(Bitmap bitmap) {
        super(bitmap);
        reusable = true;
    }
}
