/*
 * Points the disk cache at the app's folder on external storage, Android/data/<package>/cache,
 * optionally in a named subfolder. The provider resolves the directory only when build is called.
 * It returns a directory only when storage is mounted and write permission is granted; otherwise
 * it returns null and DiskCacheFactory.build yields no cache.
 */
package com.baidu.iknow.imageloader.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 扩展磁盘缓存大小代理类
 */
public final class ExternalDiskCacheFactory extends DiskCacheFactory {

    /**
     * 构造函数
     */
    public ExternalDiskCacheFactory(Context context) {
        // Uses the default subfolder name and 52428800, which is 50 * 1024 * 1024, as the size
        // limit handed to DiskCacheFactory.
        this(context, "image_loader_disk_cache", 52428800);
    }

    /**
     * 构造函数
     */
    public ExternalDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new DirectoryProvider() {
            @Override
            public File getDirectory() {
                // If the state query throws, state stays empty, fails the MEDIA_MOUNTED check, and
                // the provider returns null.
                String state = "";
                try {
                    state = Environment.getExternalStorageState();
                } catch (NullPointerException | IncompatibleClassChangeError ignored) {
                }

                File dir = null;
                if (Environment.MEDIA_MOUNTED.equals(state) && hasStoragePermission(context)) {
                    dir = getExternalCacheDir(context);
                }

                // A null diskCacheName means the cache directory itself is used rather than a
                // subfolder.
                return dir == null ? null : (diskCacheName != null ? new File(dir, diskCacheName) : dir);
            }
        }, diskCacheSize);
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // The .nomedia marker is written only when the folder is newly made, and a failure to
        // write it is ignored; if the folder cannot be made, null is returned.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }

            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException ignored) {
            }
        }
        return appCacheDir;
    }
}
