/*
 * Holds mutable bitmaps in the order they were put, along with their summed byte size. get takes
 * out the first one whose width and height match exactly, and put adds one back, evicting from the
 * oldest end while the sum exceeds maxSize. Every method is synchronized on the pool, so
 * currentSize and the list change together.
 */
package com.baidu.iknow.imageloader.cache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps mutable bitmaps for reuse, up to a total byte size. get returns a pooled bitmap of the
 * asked size, or a new one when allowed to create.
 */
public class BitmapPool {

    private final List<Bitmap> pool = new ArrayList<>();
    private final int maxSize;
    private int currentSize;

    public BitmapPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @param create whether to make a new bitmap when none in the pool fits
     * @param erase  whether to clear a reused bitmap's pixels
     */
    public synchronized Bitmap get(int width, int height, boolean create, boolean erase) {
        // Zero or negative sizes give null even when create is true, since Bitmap.createBitmap
        // throws on them.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Iterator<Bitmap> it = pool.iterator();
        while (it.hasNext()) {
            Bitmap b = it.next();
            // Only an exact match of both dimensions is reused; the config is not compared.
            if (b.getWidth() == width && b.getHeight() == height) {
                it.remove();
                currentSize -= size(b);
                if (erase) {
                    // Color 0 is fully transparent, so a reused bitmap starts blank instead of
                    // showing its earlier image.
                    b.eraseColor(0);
                }
                return b;
            }
        }
        // A created bitmap is not counted in currentSize until it is put.
        return create ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }

    public synchronized void put(Bitmap bitmap) {
        // eraseColor needs a mutable bitmap, and a bitmap already pooled is skipped so it is never
        // counted twice.
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || pool.contains(bitmap)) {
            return;
        }
        pool.add(bitmap);
        currentSize += size(bitmap);
        // Evicts oldest first, which can be the bitmap just added: one bitmap larger than maxSize
        // is added and removed at once. Evicted bitmaps are only dropped from the list.
        while (currentSize > maxSize && !pool.isEmpty()) {
            currentSize -= size(pool.remove(0));
        }
    }

    public synchronized void clear() {
        pool.clear();
        currentSize = 0;
    }

    private static int size(Bitmap b) {
        // Bytes in memory: a 100×50 ARGB_8888 bitmap has 400 row bytes, so 20000.
        return b.getRowBytes() * b.getHeight();
    }
}
