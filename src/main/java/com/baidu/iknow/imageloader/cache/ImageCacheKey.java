/*
 * Identifies a cached image by its source key plus target width, height, sample size and
 * transform. Instances come from a synchronized pool of up to 40 through obtain or obtainCopy and
 * go back through recycle. recycle resets every field to its default before pooling, so a reused
 * instance starts out like a new one.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.Pools;
import com.baidu.iknow.imageloader.transform.BitmapTransform;

/**
 * 维持原始key及图片宽、高
 */
public class ImageCacheKey {
    public String key;
    public int width;
    public int height;
    public BitmapTransform config;
    public int sampleSize = 1;

    private static final Pools.Pool<ImageCacheKey> POOL = new Pools.SynchronizedPool(40);

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof ImageCacheKey) {
            ImageCacheKey that = (ImageCacheKey) o;
            // The key string, dimensions and sample size are compared by value, but config is
            // compared by reference, so two distinct transform objects never match even if they
            // are equivalent.
            boolean ok = key == null ? key == that.key : key.equals(that.key);
            ok = ok && this.width == that.width;
            ok = ok && this.height == that.height;
            ok = ok && this.sampleSize == that.sampleSize;
            if (ok) {
                if (config == that.config) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Hashing only the key string stays consistent with equals; keys that differ just in size
        // or transform share a hash and are told apart by equals.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        if (width != 0 && height != 0) {
            // For example, key "a", size 100x200 and a transform whose key is "t" give
            // "a##100##200t"; if either dimension is 0, the size part is left out.
            return key + "##" + width + "##" + height + "" + (config != null ? config.getKey() : "");
        } else {
            return key + "" + (config != null ? config.getKey() : "");
        }
    }

    /**
     * 从对象池中获取对象
     */
    public static ImageCacheKey obtain() {
        ImageCacheKey cacheKey = (ImageCacheKey) POOL.acquire();
        return cacheKey == null ? new ImageCacheKey() : cacheKey;
    }

    /**
     * 从对象池中获取备份对象
     */
    public static ImageCacheKey obtainCopy(ImageCacheKey cacheKey) {
        ImageCacheKey copy = POOL.acquire();
        if (copy == null) {
            copy = new ImageCacheKey();
        }

        // With a null source, the copy keeps the fields it came with, which are the defaults
        // whether it is new or was reset by recycle.
        if (cacheKey != null) {
            copy.key = cacheKey.key;
            copy.height = cacheKey.height;
            copy.width = cacheKey.width;
            copy.sampleSize = cacheKey.sampleSize;
            copy.config = cacheKey.config;
        }

        return copy;
    }

    /**
     * 将ImageCacheKey释放至对象池中
     */
    public void recycle() {
        // The fields are cleared before the instance is pooled, so it must not be touched after
        // recycle().
        this.key = null;
        this.width = 0;
        this.height = 0;
        this.sampleSize = 1;
        this.config = null;
        POOL.release(this);
    }
}
