/*
 * LRU cache of OriginalImageResource entries keyed by ImageCacheKey, each charged its own
 * getSize() against the maxSize bound; unlike BitmapLruCache, it does nothing extra when entries
 * are removed.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.LruCache;

import com.baidu.iknow.imageloader.resource.OriginalImageResource;

/**
 * 原图缓存
 */
public class ResourceLruCache extends LruCache<ImageCacheKey, OriginalImageResource> {
    private static final String TAG = ResourceLruCache.class.getSimpleName();

    public ResourceLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(ImageCacheKey key, OriginalImageResource value) {
        return value.getSize();
    }
}
