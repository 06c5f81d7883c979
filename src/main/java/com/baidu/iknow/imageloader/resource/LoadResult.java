/*
 * Base of every load outcome; subclasses that hold a decoded image override getBitmap, and the
 * others keep its null.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;

/** What one load produced: a decoded image or a file. */
public abstract class LoadResult {

    /** The display option of the request that produced this result. */
    public int displayOption;

    /** The decoded bitmap, or null when this result holds none. */
    public Bitmap getBitmap() {
        return null;
    }
}
