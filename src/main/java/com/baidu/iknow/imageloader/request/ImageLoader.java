/*
 * One shared instance serves the whole process. loadImage first looks in a memory LRU of decoded
 * results and answers at once on a hit; on a miss it runs an ImageLoadTask, and completion also
 * stores the result in that cache. loadFile runs a task with only a LoadListener and never touches
 * the memory cache. The disk cache stays null until init, so init must come before any load.
 */
package com.baidu.iknow.imageloader.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.LruCache;

import com.baidu.iknow.imageloader.cache.BitmapPool;
import com.baidu.iknow.imageloader.cache.ByteArrayPool;
import com.baidu.iknow.imageloader.cache.DiskCache;
import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.cache.InternalDiskCacheFactory;
import com.baidu.iknow.imageloader.resource.LoadResult;

/**
 * Entry of the image loader: holds the disk cache, the memory cache of decoded images and the
 * buffer pools, and starts ImageLoadTasks. init(Context) must run before the first load.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public DiskCache diskCache;
    /**
     * Pool limits: 8 MiB of bitmaps and 2 MiB of byte buffers.
     */
    public final BitmapPool bitmapPool = new BitmapPool(8 * 1024 * 1024);
    public final ByteArrayPool byteArrayPool = new ByteArrayPool(2 * 1024 * 1024);
    final LruCache<String, LoadResult> memoryCache = new LruCache<String, LoadResult>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, LoadResult value) {
            android.graphics.Bitmap b = value.getBitmap();
            // Size in bytes against the 32 MiB budget: a 200×200 ARGB_8888 bitmap counts 800×200 =
            // 160000, while a result without a bitmap counts 1.
            return b == null ? 1 : b.getRowBytes() * b.getHeight();
        }
    };

    private Context context;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first call takes effect; later calls, with any context, are ignored.
        if (this.context != null) {
            return;
        }
        // Keeps the application context so that an activity passed in is not held for the life of
        // the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskCache = new InternalDiskCacheFactory(this.context).build();
    }

    /** Whether images are loaded at all; this version has no setting that turns loading off. */
    public boolean isLoadEnabled() {
        return true;
    }

    /** Whether a network is connected, so that images may be fetched. */
    public boolean isNetworkEnabled() {
        // Before init there is no context, so loading is treated as having no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Loads and decodes the image at url; a decoded copy in memory is handed over at once. */
    public void loadImage(String url, ImageLoadingListener listener) {
        loadImage(url, 0, 0, listener);
    }

    public void loadImage(String url, int width, int height, ImageLoadingListener listener) {
        ImageCacheKey key = ImageCacheKey.obtain();
        key.key = url;
        key.width = width;
        key.height = height;
        // sampleSize is 1 here and 3 in loadFile, which sets these two kinds of request apart.
        key.sampleSize = 1;
        LoadResult cached = memoryCache.get(key.toString());
        // On a hit both callbacks run at once on the calling thread with fromCache true, and no
        // task starts.
        if (cached != null) {
            listener.onLoadingStarted(key);
            listener.onLoadingComplete(key, cached, true);
            // The key is released here only on a hit; on a miss it goes to the task as its
            // request.
            key.recycle();
            return;
        }
        final ImageLoadingListener outer = listener;
        ImageLoadTask task = new ImageLoadTask();
        task.request = key;
        // Forwards every callback unchanged and adds only the cache store on completion.
        task.imageListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(ImageCacheKey k) {
                outer.onLoadingStarted(k);
            }

            @Override
            public void onLoadingFailed(ImageCacheKey k, Exception e) {
                outer.onLoadingFailed(k, e);
            }

            @Override
            public void onLoadingComplete(ImageCacheKey k, LoadResult result, boolean fromCache) {
                // Stored under the same toString key the lookup uses, so a later load of the same
                // request hits; results that came from a cache are stored again too.
                memoryCache.put(k.toString(), result);
                outer.onLoadingComplete(k, result, fromCache);
            }

            @Override
            public void onLoadingCancelled(ImageCacheKey k) {
                outer.onLoadingCancelled(k);
            }
        };
        task.execute(key);
    }

    /** Fetches the image at url into the disk cache (or takes a file: url as it is). */
    public void loadFile(String url, LoadListener listener) {
        ImageCacheKey key = ImageCacheKey.obtain();
        key.key = url;
        key.sampleSize = 3;
        ImageLoadTask task = new ImageLoadTask();
        task.request = key;
        task.loadListener = listener;
        // No memory-cache lookup or store on this path.
        task.execute(key);
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
        // Empties the bitmap pool as well; the disk cache is left as it is.
        bitmapPool.clear();
    }

    public void releaseMemory() {
        clearMemoryCache();
    }

    public void clearDiskCache() {
        // Before init there is no disk cache, so there is nothing to clear.
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
