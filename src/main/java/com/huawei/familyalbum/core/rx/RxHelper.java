package com.huawei.familyalbum.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transformers applied with compose() to every service call.
 */
public class RxHelper {

    /**
     * Runs the request on the io scheduler and delivers the reply on the main thread. The reply
     * itself is passed on unchanged: subscribers read its result code.
     */
    public static <T> Observable.Transformer<T, T> handleJSONResult() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // unsubscribeOn(io) keeps the teardown of a cancelled call, including the network
                // release, off the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
