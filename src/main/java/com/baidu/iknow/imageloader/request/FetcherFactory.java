/*
 * Supplies the fetcher for an image key; every key gets an HttpUrlFetcher.
 */
package com.baidu.iknow.imageloader.request;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;

import java.io.InputStream;

public class FetcherFactory {

    public static DataFetcher<InputStream> createFetcher(ImageCacheKey url) {
        return new HttpUrlFetcher(url);
    }

}
