/*
 * A LoadResult holding a File; it keeps the base getBitmap, so getBitmap returns null for it.
 */
package com.baidu.iknow.imageloader.resource;

import java.io.File;

/** A loaded image kept as a file on disk, not decoded. */
public class FileResult extends LoadResult {

    public final File file;

    public FileResult(File file) {
        this.file = file;
    }
}
