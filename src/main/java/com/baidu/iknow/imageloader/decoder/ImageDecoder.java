/*
 * Decodes with BitmapFactory into a BitmapResource. When the request gives a positive width and
 * height, it first reads only the image bounds and picks a power-of-two inSampleSize that keeps
 * both sides at least the asked size. If the request has a config, its transform is applied after
 * decoding.
 */
package com.baidu.iknow.imageloader.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.BitmapResource;
import com.baidu.iknow.imageloader.resource.ImageResult;
import com.baidu.iknow.imageloader.resource.LoadResult;

/**
 * Decodes still images with BitmapFactory. A request with a width and height is sampled down to
 * about that size; a request with a transform gets it applied.
 */
public class ImageDecoder {

    public LoadResult decode(byte[] data, DecodeOptions options, ImageCacheKey request, int type)
            throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = options.config;
        if (request != null && request.width > 0 && request.height > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Reads only the size, without pixels; if the size cannot be read, the loop below does
            // not run, sample stays 1 and the full decode then fails.
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            int sample = 1;
            // Doubles sample while halving again would still cover the target: a 1000×800 image
            // asked at 200×200 goes to 2, then 4 (250×200), and stops because 8 would give
            // 125×100.
            while (bounds.outWidth / (sample * 2) >= request.width
                    && bounds.outHeight / (sample * 2) >= request.height) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            throw new Exception("decode failed");
        }
        if (request != null && request.config != null) {
            // transform may return a different bitmap, which then replaces the decoded one.
            bitmap = request.config.transform(bitmap);
        }
        return new ImageResult(new BitmapResource(bitmap));
    }

    public LoadResult decodeForDisplay(byte[] data, DecodeOptions options) throws Exception {
        // With no request, the full image is decoded and no transform is applied.
        return decode(data, options, null, 1);
    }
}
