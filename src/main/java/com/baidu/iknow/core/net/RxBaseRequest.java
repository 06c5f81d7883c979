/*
 * Base for JSON requests: it decodes the Volley response body and parses it with a shared Gson
 * into the response type. It also exposes sending as an RxJava Observable that emits a single
 * NetResult on the Android main thread and then completes. Unsubscribing cancels the request.
 */
package com.baidu.iknow.core.net;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.util.JsonUtils2;
import com.baidu.net.NetRequest;
import com.baidu.net.NetResult;
import com.baidu.net.ResponseDecoder;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class RxBaseRequest<T> extends NetRequest<T> {

    @Override
    protected T parseVolleyResponse(NetworkResponse response) {

        Log.d("guizi[" + getRequestId() + "]", "parse-http-response");

        // An empty or null decoded body returns null without attempting a Gson parse.
        String data = ResponseDecoder.decodeResponse(response);
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        T result = JsonUtils2.getGson().fromJson(data, getResponseType());

        return result;
    }

    public Observable<NetResult<T>> prepareParams() {
        // The Observable is cold: each subscription calls sendWithCallback again, so subscribing
        // twice sends the request twice.
        return Observable.create(new Observable.OnSubscribe<NetResult<T>>() {
            @Override
            public void call(final Subscriber<? super NetResult<T>> subscriber) {
                sendWithCallback(new NetResult.Callback<T>() {
                    @Override
                    public void onComplete(NetResult<T> netResult) {
                        // Stops a late callback from emitting to a subscriber that has already
                        // unsubscribed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(netResult);
                            subscriber.onCompleted();
                        }
                    }
                });
                // MainThreadSubscription runs onUnsubscribe on the main thread, where cancel()
                // stops the in-flight request.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        cancel();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same stream as prepareParams, under the name that most screens call.
     */
    public Observable<NetResult<T>> toObservable() {
        return prepareParams();
    }

    public Observable<NetResult<T>> bindToActivity(KsBaseActivity activity) {
        // Unsubscribes, and so cancels the request, when the activity reaches DESTROY.
        return prepareParams().compose(activity.<NetResult<T>>bindUntilEvent(ActivityEvent.DESTROY));
    }
}
