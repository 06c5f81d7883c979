/*
 * Owns the app's single Volley queue. init builds it once over a disk cache in the app cache
 * directory and an OkHttp-backed network. add hands requests to that queue. The disk cache is
 * exposed for callers that store responses themselves.
 */
package com.baidu.net;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.DiskBasedCache;
import com.baidu.common.volley.okhttp.OkHttpStack;

import java.io.File;

public class VolleyManager {

    private static Application appContext;

    private static boolean    initialized = false;
    private static com.android.volley.RequestQueue volleyQueue;
    private static DiskBasedCache diskCache;

    private static com.squareup.okhttp.OkHttpClient okHttpClient;


    public synchronized static void init(Application context){
        // Later init calls are ignored, so the first Application passed is the one kept.
        if (!initialized) {
            initialized = true;
            appContext = context;
            if (volleyQueue!=null) {
                volleyQueue.stop();
            }
            volleyQueue = createVolleyQueue(context);
        }
    }

    public static DiskBasedCache getDiskCache() {
        return diskCache;
    }

    private static com.android.volley.RequestQueue createVolleyQueue( Application context){

        File cacheDir = new File(context.getCacheDir(), "volley");
        // The disk cache is only assigned here, so getDiskCache returns null until init has run.
        diskCache = new DiskBasedCache(cacheDir);
        okHttpClient = new com.squareup.okhttp.OkHttpClient();
        OkHttpStack httpStack = new OkHttpStack(okHttpClient);
        com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(httpStack);

        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(diskCache, network);
        queue.start();

        return  queue;

    }


    public static void add(Request request) {
        // Requests added before init are dropped without any error.
        if (volleyQueue != null) {
            volleyQueue.add(request);
        }
    }


}
