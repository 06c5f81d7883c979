/*
 * LRU cache of binary data resources keyed by ImageCacheKey, where each entry counts its own
 * getSize() toward the maxSize bound.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.LruCache;

import com.baidu.iknow.imageloader.resource.DataResource;

/**
 * 二进制数据缓存
 *
 */
public class DataLruCache extends LruCache<ImageCacheKey, DataResource> {
    private static final String TAG = DataLruCache.class.getSimpleName();

    public DataLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(ImageCacheKey key, DataResource value) {
        return value.getSize();
    }
}
