/*
 * Immutable decode settings made only through Builder: the bitmap config to decode into, and a
 * display option handed along with results.
 */
package com.baidu.iknow.imageloader.decoder;

import android.graphics.Bitmap;

/** How a decoder turns bytes into a bitmap. */
public class DecodeOptions {

    public final Bitmap.Config config;
    /** Handed on to each result (LoadResult.displayOption). */
    public final int displayOption;

    private DecodeOptions(Builder builder) {
        this.config = builder.config;
        this.displayOption = builder.displayOption;
    }

    public static class Builder {
        /**
         * The builder has no setters, so build always gives ARGB_8888 and a displayOption of 0.
         */
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int displayOption;

        public DecodeOptions build() {
            return new DecodeOptions(this);
        }
    }
}
