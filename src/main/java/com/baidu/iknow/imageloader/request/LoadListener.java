package com.baidu.iknow.imageloader.request;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.FileResult;

/**
 * ImageLoadTask uses these when the request's sampleSize is 3. Completion hands over the file on
 * disk.
 */
public interface LoadListener {

    /**
     * Is invoked when image loading will be starting
     */
    void onLoadingStarted(ImageCacheKey key);

    /**
     * Is invoked when image loading failed
     */
    void onLoadingFailed(ImageCacheKey key, Exception e);

    /**
     * Is invoked when image is loaded
     *
     * @param key   original request key
     * @param image loaded image
     */
    void onLoadingComplete(ImageCacheKey key, FileResult image, boolean added);

}
