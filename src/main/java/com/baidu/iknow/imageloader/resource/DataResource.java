/*
 * Wraps an image's byte array; getSize reports its length and counts a null array as zero bytes.
 */
package com.baidu.iknow.imageloader.resource;

/** The raw bytes of an image. */
public class DataResource {

    public final byte[] data;

    public DataResource(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return data == null ? 0 : data.length;
    }
}
