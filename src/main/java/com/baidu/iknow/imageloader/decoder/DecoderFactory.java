/*
 * Chooses a decoder from the first bytes of the data. Both decoders are shared single instances
 * without fields, so one serves every caller.
 */
package com.baidu.iknow.imageloader.decoder;

/** Picks the decoder from the data's signature: GIF data gets the GifDecoder. */
public class DecoderFactory {

    public static final ImageDecoder defaultDecoder = new ImageDecoder();

    public static final GifDecoder gifDecoder = new GifDecoder();

    public static ImageDecoder getDecoder(byte[] data) {
        return GifDecoder.isGif(data) ? gifDecoder : defaultDecoder;
    }
}
