/*
 * Keeps decoded bitmap resources in a size-bounded LRU cache and decides what happens to each one
 * when it leaves. sizeOf charges each entry its own reported size, so the constructor's maxSize is
 * in those same units. entryRemoved runs on eviction, on explicit removal and on replacement, and
 * by platform level either hands the bitmap to the loader's bitmap pool or recycles it.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.LruCache;

import android.os.Build;

import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.resource.BitmapResource;
import com.baidu.iknow.imageloader.resource.ReusableBitmapResource;

/**
 * bitmap缓存
 */
public class BitmapLruCache extends LruCache<ImageCacheKey, BitmapResource> {
    private static final String TAG = BitmapLruCache.class.getSimpleName();

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(ImageCacheKey key, BitmapResource value) {
        return value.getSize();
    }

    @Override
    protected void entryRemoved(boolean evicted, ImageCacheKey key, BitmapResource oldValue,
            BitmapResource newValue) {
        Logger.debug(TAG, "entry remove");
        // On Lollipop and later, a removed entry that is a reusable bitmap resource with its
        // reusable flag set goes back to the shared pool instead of being recycled; on older
        // levels every removed entry is recycled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 可复用的bitmap放回对象池
            if (oldValue instanceof ReusableBitmapResource && oldValue.reusable) {
                ReusableBitmapResource pooledBitmap = (ReusableBitmapResource) oldValue;
                ImageLoader.getInstance().bitmapPool.put(pooledBitmap.bitmap);
                Logger.debug(TAG, "reuse");
            }
        } else {
            Logger.debug(TAG, "recycle");

            oldValue.recycle();
        }
    }
}
