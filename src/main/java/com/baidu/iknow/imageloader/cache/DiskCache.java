/*
 * Contract for the on-disk image store: look up an entry by key as an open stream or as a file,
 * store one from a stream, and remove everything.
 */
package com.baidu.iknow.imageloader.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Files of loaded images, kept on disk by key. */
public interface DiskCache {

    /** The entry for key, or null when there is none. */
    DiskLruCache.Snapshot get(String key) throws IOException;

    /** The file of the entry's value index, or null when there is none. */
    File getFile(String key, int index);

    /** Stores the stream's bytes under key. */
    void put(String key, InputStream data) throws IOException;

    void clear();
}
