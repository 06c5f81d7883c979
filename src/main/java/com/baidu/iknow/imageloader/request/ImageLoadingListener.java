/*
 * Declares the callbacks a loader reports one load through, each given the request's
 * ImageCacheKey; completion also carries the LoadResult and whether it was served from a cache.
 */
package com.baidu.iknow.imageloader.request;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.LoadResult;

/** Callbacks of a decoded-image load (sampleSize 1), on the UI thread. */
public interface ImageLoadingListener {

    void onLoadingStarted(ImageCacheKey key);

    void onLoadingFailed(ImageCacheKey key, Exception e);

    void onLoadingComplete(ImageCacheKey key, LoadResult result, boolean fromCache);

    void onLoadingCancelled(ImageCacheKey key);
}
