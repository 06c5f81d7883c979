/*
 * Wraps a file-download request as an Observable of the downloaded StorageFile. Each subscription
 * sends the request once, emits netResult.data and completes, with delivery on the Android main
 * thread.
 */
package com.baidu.iknow.core.net;

import com.baidu.net.FileResponseRequest;
import com.baidu.net.NetResult;
import com.baidu.storage.opertion.StorageFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class StorageFileRequest extends FileResponseRequest {

    public Observable<StorageFile> prepareParams() {
        return Observable.create(new Observable.OnSubscribe<StorageFile>() {
            @Override
            public void call(final Subscriber<? super StorageFile> subscriber) {
                sendWithCallback(new NetResult.Callback<StorageFile>() {
                    @Override
                    public void onComplete(NetResult<StorageFile> netResult) {
                        // Failures are not routed to onError; the subscriber gets whatever data
                        // the result holds.
                        subscriber.onNext(netResult.data);
                        subscriber.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
