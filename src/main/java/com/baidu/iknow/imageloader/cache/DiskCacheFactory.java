/*
 * Holds a directory provider and a size limit, and build turns them into a disk cache, asking the
 * provider for a directory on every call.
 */
package com.baidu.iknow.imageloader.cache;

import java.io.File;

/**
 * 磁盘缓存大小代理类
 */
public class DiskCacheFactory {
    private final int maxSize;
    private final DirectoryProvider directoryProvider;

    /**
     * 获取缓存目录代理接口
     */
    public interface DirectoryProvider {
        File getDirectory();
    }

    /**
     * 构造函数
     */
    public DiskCacheFactory(DirectoryProvider directoryProvider, int maxReserve) {
        this.maxSize = maxReserve;
        this.directoryProvider = directoryProvider;
    }

    public DiskCache build() {
        File directory = directoryProvider.getDirectory();
        // A directory qualifies if mkdirs just created it or it already exists as a directory; a
        // null provider result or a plain file at that path makes build return null instead of a
        // cache.
        return directory != null && (directory.mkdirs() || directory.exists() && directory.isDirectory())
                ? DiskLruCache.open(directory, maxSize)
                : null;
    }
}
