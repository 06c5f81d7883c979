/*
 * A LoadResult around a Drawable; getBitmap pulls the bitmap out of the drawable kinds it knows.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A decoded image, ready to be drawn. */
public class ImageResult extends LoadResult {

    public final Drawable drawable;

    public ImageResult(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Bitmap getBitmap() {
        // Checked in this order: a Resource gives its bitmap field, a BitmapDrawable its bitmap, a
        // GifDrawable its first frame (null when it has no frames); any other drawable gives null.
        if (drawable instanceof Resource) {
            return ((Resource) drawable).bitmap;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof GifDrawable) {
            return ((GifDrawable) drawable).getFirstFrame();
        }
        return null;
    }
}
