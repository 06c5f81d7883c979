/*
 * A pooled width and height pair with value equality; instances come from a synchronized pool of
 * up to 40 through obtain and go back through recycle.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.Pools;

/**
 * 维持图片宽、高
 *
 */
public class Size {
    public int width;
    public int height;
    private static final Pools.Pool<com.baidu.iknow.imageloader.cache.Size> POOL = new Pools.SynchronizedPool(40);

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof com.baidu.iknow.imageloader.cache.Size) {
            com.baidu.iknow.imageloader.cache.Size size = (com.baidu.iknow.imageloader.cache.Size) obj;
            return size.width == this.width && size.height == this.height;
        } else {
            return false;
        }
    }

    public boolean isLargerThan(com.baidu.iknow.imageloader.cache.Size other) {
        // Both dimensions must be strictly greater, so 100x50 is not larger than 80x50, and the
        // result is false whenever other is null.
        return other != null && this.width > other.width && this.height > other.height;
    }

    @Override
    public int hashCode() {
        // The product agrees with equals, though mirrored sizes such as 2x3 and 3x2 share a hash.
        return this.width * this.height;
    }

    public static com.baidu.iknow.imageloader.cache.Size obtain() {
        com.baidu.iknow.imageloader.cache.Size size = POOL.acquire();
        return size == null ? new com.baidu.iknow.imageloader.cache.Size() : size;
    }

    public void recycle() {
        POOL.release(this);
        this.width = 0;
        this.height = 0;
    }
}
