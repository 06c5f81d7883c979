/*
 * Loads one image request in the background in one of three modes chosen by request.sampleSize.
 * Modes 1 and 2 decode bytes from a local file or the disk cache, and mode 3 returns a File. A
 * non-local key missing from the disk cache is first downloaded into it when the network is
 * enabled. The matching listener is told at start, on completion or failure, and, in mode 1 only,
 * on cancellation; afterwards the request is recycled. The exception field carries a failure from
 * the worker thread to those callbacks.
 */
package com.baidu.iknow.imageloader.request;

import android.net.Uri;

import com.baidu.iknow.imageloader.cache.DiskLruCache;
import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.cache.PooledByteArrayOutputStream;
import com.baidu.iknow.imageloader.decoder.DecodeOptions;
import com.baidu.iknow.imageloader.decoder.DecoderFactory;
import com.baidu.iknow.imageloader.decoder.GifDecoder;
import com.baidu.iknow.imageloader.decoder.ImageDecoder;
import com.baidu.iknow.imageloader.resource.FileResult;
import com.baidu.iknow.imageloader.resource.ImageResult;
import com.baidu.iknow.imageloader.resource.LoadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoadTask extends AsyncTask<ImageCacheKey, Integer, LoadResult> {

    private static final String TAG = ImageLoadTask.class.getSimpleName();
    public ImageLoadingListener imageListener;
    public DisplayListener displayListener;
    public LoadListener loadListener;

    public DecodeOptions options;
    public ImageCacheKey request;
    public int loadMode;

    /**
     * Kept so onCancelled can cancel and disconnect a download still in progress.
     */
    private DataFetcher<InputStream> fetcher;

    /**
     * Written on the worker thread and read in onPostExecute; it can be null when a failure has no
     * cause recorded, such as a disabled network.
     */
    private Exception exception;

    public ImageLoadTask() {
        options = new DecodeOptions.Builder().build();
    }

    /**
     * Copies request, imageListener, options and loadMode; the new task holds the key returned by
     * obtainCopy, since each task recycles its own request when it ends.
     */
    public ImageLoadTask(ImageLoadTask task) {
        if (task != null) {
            this.request = ImageCacheKey.obtainCopy(task.request);
            this.imageListener = task.imageListener;
            this.options = task.options;
            this.loadMode = task.loadMode;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Each mode needs its listener set: 1 uses imageListener, 2 uses displayListener, 3 uses
        // loadListener; other values notify nothing.
        if (request != null) {
            switch (request.sampleSize) {
                case 1:
                    imageListener.onLoadingStarted(request);
                    break;
                case 2:
                    displayListener.onDisplayStarted(request);
                    break;
                case 3:
                    loadListener.onLoadingStarted(request);
                    break;
            }
        }
    }

    @Override
    protected LoadResult doInBackground(ImageCacheKey... requests) {
        InputStream is;
        DiskLruCache.Snapshot snapshot = null;
        LoadResult bitmap = null;

        // type is passed to the decoder: 1 for a file or cache hit, 2 after a network download.
        int type = 1;

        if (request != null) {
            Uri uri = Uri.parse(request.key);
            String scheme = uri.getScheme();
            switch (request.sampleSize) {
                default:
                    break;

                case 1:
                case 2:
                    if ("file".equals(uri.getScheme())) {
                        try {
                            is = new FileInputStream(uri.getPath());
                            type = 1;
                        } catch (FileNotFoundException e) {
                            is = null;
                            exception = e;
                        }
                    } else {
                        snapshot = null;
                        try {
                            // The cache is tried under request.toString() and then request.key,
                            // but a download is stored and looked up only under request.key.
                            snapshot = ImageLoader.getInstance().diskCache.get(request.toString());
                            if (snapshot == null) {
                                snapshot = ImageLoader.getInstance().diskCache.get(request.key);
                            }
                            if (snapshot == null) {
                                if (!ImageLoader.getInstance().isNetworkEnabled()) {
                                    // This break leaves the switch, so the task ends with a null
                                    // result and no exception.
                                    break;
                                }
                                // Runs synchronously: on success the body is already in the disk
                                // cache; on failure exception is set and the second lookup finds
                                // nothing.
                                fetchFromNetwork();
                                type = 2;
                                snapshot = ImageLoader.getInstance().diskCache.get(request.key);
                            }

                            if (snapshot != null) {
                                is = snapshot.getInputStream(0);
                            } else {
                                is = null;
                            }
                        } catch (Exception e) {
                            is = null;
                            exception = e;
                        }
                    }

                    // Three outcomes: a recorded exception gives a null result, a stream is
                    // decoded, and neither means nothing was obtained.
                    if (is != null || exception != null) {
                        if (exception != null) {
                            bitmap = null;
                        } else {
                            bitmap = decodeStream(is, type, request);
                            if (snapshot != null) {
                                // The snapshot is closed only after decoding, so its stream stays
                                // valid for decodeStream.
                                snapshot.close();
                            }
                        }
                    } else {
                        exception = new Exception("save sdcard failed");
                        return null;
                    }
                    break;
                case 3:
                    File file;

                    if ("file".equals(scheme)) {
                        file = new File(uri.getPath());
                    } else {
                        // Mode 3 asks the disk cache for the file of entry index 0 rather than a
                        // stream, so no decoding happens.
                        file = ImageLoader.getInstance().diskCache.getFile(request.key, 0);
                        if (file == null || !file.exists()) {
                            if (!ImageLoader.getInstance().isNetworkEnabled()) {
                                break;
                            }
                            fetchFromNetwork();
                            file = ImageLoader.getInstance().diskCache.getFile(request.key, 0);
                        }
                    }

                    if (file != null && file.exists()) {
                        return new FileResult(file);
                    } else {
                        exception = new Exception("no such file");
                        return null;
                    }
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(LoadResult bitmap) {
        super.onPostExecute(bitmap);

        // A null result reports failure and passes exception as it stands, which may be null.
        if (request != null) {
            switch (request.sampleSize) {
                default:
                    break;


                case 1:
                    if (bitmap != null) {
                        imageListener.onLoadingComplete(request, bitmap, false);
                    } else {
                        imageListener.onLoadingFailed(request, exception);
                    }
                    break;
                case 2:
                    if (bitmap != null) {
                        // Mode 2 results are cast to ImageResult and mode 3 results to FileResult;
                        // any other result type there throws ClassCastException.
                        displayListener.onDisplayComplete(request, (ImageResult) bitmap, false);
                    } else {
                        displayListener.onDisplayFailed(request, exception);
                    }
                    break;
                case 3:
                    if (bitmap != null) {
                        loadListener.onLoadingComplete(request, (FileResult) bitmap, false);
                    } else {
                        loadListener.onLoadingFailed(request, exception);
                    }
                    break;
            }

            // Recycled after the listeners run, and nulled so later callbacks on this task see no
            // request.
            if (request != null) {
                request.recycle();
                request = null;
            }
        }
    }

    @Override
    protected void onCancelled(LoadResult bitmap) {
        super.onCancelled(bitmap);

        if (request != null) {
            // Stops a download that may still be running on the worker thread; the fetcher's
            // cancel flag is checked after its next connect.
            if (fetcher != null) {
                fetcher.cancel();
                fetcher.cleanup();
                fetcher = null;
            }

            // Only mode 1 reports cancellation, and a non-null result still counts as completed.
            switch (request.sampleSize) {
                default:
                    break;

                case 1:
                    if (bitmap != null) {
                        imageListener.onLoadingComplete(request, bitmap, false);
                    } else {
                        imageListener.onLoadingCancelled(request);
                    }
                    break;
            }

            if (request != null) {
                request.recycle();
                request = null;
            }
        }
    }

    private void fetchFromNetwork() {
        fetcher = FetcherFactory.createFetcher(request);
        // The callback runs on this same thread before loadData returns, so doInBackground can
        // read the cache again straight after.
        fetcher.loadData(new DataFetcher.DataCallback<InputStream>() {

            @Override
            public void onDataReady(InputStream data) {
                try {
                    // The network stream is written into the disk cache under request.key and
                    // closed in every case.
                    ImageLoader.getInstance().diskCache.put(request.key, data);
                } catch (Exception e) {
                    exception = e;
                } finally {
                    if (data != null) {
                        try {
                            data.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                exception = e;
            }

        });
    }

    /**
     * Buffers the whole stream, picks a decoder from the bytes, and returns null with exception
     * set on any failure; both streams are closed.
     */
    private LoadResult decodeStream(InputStream is, int type, ImageCacheKey request) {
        if (is != null) {
            PooledByteArrayOutputStream os = null;
            try {
                os = new PooledByteArrayOutputStream(ImageLoader.getInstance().byteArrayPool);
                byte[] buffer = new byte[1024];
                int count = -1;
                // Copies in 1024-byte chunks, so a 3000-byte body takes three reads of 1024, 1024
                // and 952 bytes.
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                byte[] data = os.toByteArray();
                ImageDecoder decoder = DecoderFactory.getDecoder(data);
                LoadResult bitmap;
                // Mode 2 uses decodeForDisplay and sets no displayOption; other modes decode with
                // type and carry options.displayOption on the result.
                if (request.sampleSize == 2) {
                    bitmap = decoder.decodeForDisplay(data, options);
                } else {
                    // A GIF request that carries a config is decoded by the default decoder.
                    if (decoder instanceof GifDecoder && request.config != null) {
                        decoder = DecoderFactory.defaultDecoder;
                    }
                    bitmap = decoder.decode(data, options, request, type);
                    bitmap.displayOption = options.displayOption;
                }
                return bitmap;
            } catch (Exception e) {
                exception = e;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
