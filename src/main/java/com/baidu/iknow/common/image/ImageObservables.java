/*
 * Wraps the callback-based ImageLoader in RxJava Observables so an image url can be composed into
 * file or bitmap pipelines. Each subscription runs the create block again and starts its own load
 * on the ImageLoader singleton, so subscribers share no state and nothing loads before subscribe.
 * The listener callbacks push values straight into the subscriber, on whichever thread the loader
 * calls them. Consumers must therefore handle emissions that are missing or null, as the contract
 * differs between the two methods.
 */
package com.baidu.iknow.common.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.resource.FileResult;
import com.baidu.iknow.imageloader.resource.LoadResult;
import com.baidu.iknow.imageloader.request.ImageLoadingListener;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.request.LoadListener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class ImageObservables {

    /**
     * Emits the loaded file, then completes. A load that fails completes without a file. An empty
     * url emits nothing and never terminates, so downstream operators just wait.
     */
    public static Observable<File> loadFile(final String url) {
        return Observable.create(
                new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(final Subscriber<? super File> subscriber) {
                        // With an empty url no load starts and the subscriber is never called, so
                        // any zip or concat that includes this stream waits for it.
                        if (!TextUtils.isEmpty(url)) {
                            ImageLoader.getInstance().loadFile(url,
                                    new LoadListener() {
                                        @Override
                                        public void onLoadingStarted(
                                                ImageCacheKey imageCacheKey) {}

                                        // No onNext is sent here, so a downstream map or flatMap
                                        // step never runs for a url that failed to load.
                                        @Override
                                        public void onLoadingFailed(
                                                ImageCacheKey imageCacheKey,
                                                Exception exception) {
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onLoadingComplete(ImageCacheKey imageCacheKey,
                                                                      FileResult result,
                                                                      boolean fromCache) {
                                            // The onNext must come before onCompleted; once the
                                            // subscriber has completed, a later value would be
                                            // dropped.
                                            subscriber.onNext(result.file);
                                            subscriber.onCompleted();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Emits the decoded bitmap, then completes. An empty url or a failed load emits null and
     * completes. A cancelled load emits nothing and never terminates.
     */
    public static Observable<Bitmap> loadBitmap(final String url) {
        return Observable.create(
                new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(final Subscriber<? super Bitmap> subscriber) {
                        // Unlike loadFile, every path except cancellation emits exactly one value,
                        // which keeps element-by-element operators such as zip aligned.
                        if (!TextUtils.isEmpty(url)) {
                            ImageLoader.getInstance().loadImage(url,
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(
                                                ImageCacheKey imageCacheKey) {
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                ImageCacheKey imageCacheKey,
                                                Exception exception) {
                                            // Null is emitted rather than an error, so subscribers
                                            // need no onError handler but must check for a null
                                            // bitmap.
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onLoadingComplete(ImageCacheKey imageCacheKey,
                                                                      LoadResult customDrawable,
                                                                      boolean fromCache) {
                                            // Emits the bitmap held by the loader's result, not a
                                            // copy decoded for this subscriber.
                                            subscriber.onNext(customDrawable.getBitmap());
                                            subscriber.onCompleted();
                                        }

                                        // Cancellation leaves the subscriber open with no value
                                        // and no termination.
                                        @Override
                                        public void onLoadingCancelled(ImageCacheKey imageCacheKey) {

                                        }
                                    });
                        } else {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }
                });
    }
}
