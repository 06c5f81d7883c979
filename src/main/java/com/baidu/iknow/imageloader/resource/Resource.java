/*
 * A Drawable over one mutable Bitmap that scales it into its bounds with filtering and
 * anti-aliasing. getSize reports the memory the pixels take, and recycle frees the bitmap; drawing
 * and intrinsic size cope with a null or recycled bitmap. Factory.create wraps a non-null bitmap
 * as a ReusableBitmapResource.
 */
package com.baidu.iknow.imageloader.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A drawable over one bitmap, drawn into its bounds. */
public class Resource extends Drawable {

    public Bitmap bitmap;
    /** True when the bitmap may go back to the pool once the cache drops it. */
    public boolean reusable;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public Resource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getSize() {
        // Uses row bytes, which include any row padding, times height; e.g. a bitmap with 400-byte
        // rows and height 50 gives 20000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void recycle() {
        // The guard makes a second call a no-op.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped, since Canvas throws when asked to draw one.
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect bounds = getBounds();
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Factory {
        /** Null for a null bitmap. */
        public static Resource create(Bitmap bitmap) {
            return bitmap == null ? null : new ReusableBitmapResource(bitmap);
        }
    }
}
