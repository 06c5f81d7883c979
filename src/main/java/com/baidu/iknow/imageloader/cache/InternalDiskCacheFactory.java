/*
 * Points the disk cache at the app's internal cache directory, optionally in a named subfolder.
 * The provider always returns a non-null File. If the platform reports no cache directory, it
 * builds /data/data/<package>/cache/ by hand, and if that cannot be created it falls back to the
 * package directory itself.
 */
package com.baidu.iknow.imageloader.cache;

import android.content.Context;

import java.io.File;

/**
 * 内部磁盘缓存大小代理类
 */

public final class InternalDiskCacheFactory extends DiskCacheFactory {

    /**
     * 构造函数
     */
    public InternalDiskCacheFactory(Context context) {
        // Uses the default subfolder name and 52428800 as the size limit handed to
        // DiskCacheFactory.
        this(context, "image_loader_disk_cache", 52428800);
    }

    /**
     * 构造函数
     */
    public InternalDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new DirectoryProvider() {
            @Override
            public File getDirectory() {
                File cacheDirectory = context.getCacheDir();
                if (cacheDirectory == null) {
                    String path = "/data/" + "data" + "/" + context.getPackageName() + "/cache/";
                    cacheDirectory = new File(path);
                    if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                        cacheDirectory = new File("/data/" + "data" + "/" + context.getPackageName() + "/");
                    }
                }

                return diskCacheName != null ? new File(cacheDirectory, diskCacheName) : cacheDirectory;
            }
        }, diskCacheSize);
    }
}
