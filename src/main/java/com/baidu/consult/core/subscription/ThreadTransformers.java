/*
 * Holds four shared Observable transformers. Each one runs upstream work on a chosen RxJava
 * scheduler and delivers notifications on the Android main thread. Only the new-thread transformer
 * is exposed through a getter.
 */
package com.baidu.consult.core.subscription;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadTransformers {
    /**
     * Raw types let one instance serve any element type; the generic getter converts it back to a
     * typed form.
     */
    private static final Observable.Transformer ioTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            // subscribeOn sets where subscription and upstream emission run, and observeOn moves
            // each notification after it onto the main thread.
            return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final Observable.Transformer newThreadTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    private static final Observable.Transformer computationTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        }
    };
    private static final Observable.Transformer immediateTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            // Schedulers.immediate keeps the subscription on the subscribing thread, so only the
            // observeOn hop to the main thread applies.
            return ((Observable) observable).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * The same instance is returned for every T. The unchecked conversion works for any type
     * because the transformer never changes the element type.
     */
    public static <T> Observable.Transformer<T, T> getNewThreadTransformer() {
        return newThreadTransformer;
    }
}
