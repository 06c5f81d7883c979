/*
 * Three callbacks a display load reports through, each given the request key; onDisplayComplete
 * also says whether the result came from a cache.
 */
package com.baidu.iknow.imageloader.request;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.ImageResult;

/** Callbacks of a load for display (sampleSize 2), on the UI thread. */
public interface DisplayListener {

    void onDisplayStarted(ImageCacheKey key);

    void onDisplayFailed(ImageCacheKey key, Exception e);

    void onDisplayComplete(ImageCacheKey key, ImageResult result, boolean fromCache);
}
