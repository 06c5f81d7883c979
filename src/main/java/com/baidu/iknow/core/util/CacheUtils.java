/*
 * Keeps JSON snapshots of objects as files under the application's cache directory, one file per
 * key. writeCache serializes to JSON and writes the bytes, readCache reads them back and parses
 * them with a given type, and readCacheObservable runs that read on the io scheduler. Read and
 * write failures are logged, not thrown.
 */
package com.baidu.iknow.core.util;

import com.baidu.common.helper.Constants;
import com.baidu.common.helper.FileUtils2;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.iknow.core.KsBaseApplication;

import java.io.File;
import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CacheUtils {

    private static String TAG = "CacheHelper";
    /**
     * Set once when the class loads, so the application instance must exist before any method here
     * is first called.
     */
    private static File cacheDir = KsBaseApplication.getInstance().getCacheDir();


    public static <T> T readCache(String key, Type type) {
        T result = null;

        File file = getCacheFile(key);
        try {
            byte[] bytes = FileUtils2.readFileBytes(file);
            String content = new String(bytes, Constants.CHARSET);
            result = JsonHelper.fromJson(content, type);
        } catch (Exception e) {
            LogDispatcher.warnWithThrowable(TAG, e, "Read Cache Fail");
        }
        return result;
    }

    public static <T> Observable<T> readCacheObservable(final String key, final Class<T> clazz) {
       return Observable
                .just(key)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        T option = readCache(key, clazz);
                        return option;
                    }
                }).filter(new Func1<T, Boolean>() {
                   @Override
                   public Boolean call(T t) {
                       // A cache miss yields null, which this filter drops, so the observable then
                       // completes without emitting.
                       return t != null;
                   }
                });
    }

    public static <T> void writeCache(String key, T data) {
        File file = getCacheFile(key);
        try {
            byte[] bytes = JsonHelper.toJson(data).getBytes(Constants.CHARSET);
            FileUtils2.writeBytes(bytes, file);
        } catch (Exception e) {
            LogDispatcher.warnWithThrowable(TAG, e, "write Cache Fail");
        }
    }

    public static void removeCache(String key) {
        File file = getCacheFile(key);
        FileUtils2.deleteFile(file);
    }

    public static File getCacheFile(String key) {
        File result = new File(cacheDir, key);
        // Keys may contain path separators; for the key a/b.json, the a directory under the cache
        // directory is created first.
        if (!result.getParentFile().exists()) {
            result.getParentFile().mkdirs();
        }
        return result;
    }
}
