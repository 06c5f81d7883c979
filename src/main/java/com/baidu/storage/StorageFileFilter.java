package com.baidu.storage;

import java.io.File;

/** Chooses the files that a DELETE_FILES operation removes from its folder. */
public interface StorageFileFilter {
    boolean accept(File file);
}
