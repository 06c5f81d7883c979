/*
 * An RxJava Subscriber that ignores items and calls the overridable finish hook on both completion
 * and error. On error, it then uploads the throwable through CrabSDK, so subclasses can override
 * finish for cleanup.
 */
package com.baidu.consult.core.subscription;

import com.baidu.crabsdk.CrabSDK;

import rx.Subscriber;

public class ErrorReportingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        finish();
    }

    @Override
    public void onError(Throwable e) {
        finish();
        CrabSDK.uploadException(e);
    }

    @Override
    public void onNext(T t) {
    }

    public void finish() {
    }
}
