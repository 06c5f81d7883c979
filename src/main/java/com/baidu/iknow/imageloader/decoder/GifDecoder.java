/*
 * Treats GIF data as one frame: BitmapFactory decodes the first frame, which is wrapped in a
 * GifDrawable holding that single frame with FRAME_DURATION. The request and type arguments are
 * not read, so GIFs are neither sampled nor transformed. isGif lets DecoderFactory send data here.
 */
package com.baidu.iknow.imageloader.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.GifDrawable;
import com.baidu.iknow.imageloader.resource.ImageResult;
import com.baidu.iknow.imageloader.resource.LoadResult;

import java.util.Collections;

/** Decodes GIF data into a GifDrawable (its first frame, shown as a still frame). */
public class GifDecoder extends ImageDecoder {

    static final int FRAME_DURATION = 100;

    @Override
    public LoadResult decode(byte[] data, DecodeOptions options, ImageCacheKey request, int type)
            throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = options.config;
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (frame == null) {
            // A null bitmap means BitmapFactory could not read the data; throwing sends the caller
            // down its failure path.
            throw new Exception("decode gif failed");
        }
        return new ImageResult(new GifDrawable(Collections.singletonList(frame),
                Collections.singletonList(FRAME_DURATION)));
    }

    static boolean isGif(byte[] data) {
        // Matches the six-byte header GIF87a or GIF89a; null data or data shorter than six bytes
        // is not GIF.
        return data != null && data.length >= 6 && data[0] == 'G' && data[1] == 'I'
                && data[2] == 'F' && data[3] == '8' && (data[4] == '7' || data[4] == '9')
                && data[5] == 'a';
    }
}
