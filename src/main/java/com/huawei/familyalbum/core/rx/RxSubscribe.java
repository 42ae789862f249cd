package com.huawei.familyalbum.core.rx;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for service calls: the reply goes to _onNext, any failure to _onError as a short
 * message.
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    private static final String TAG = "RxSubscribe";

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        TvLogger.e(TAG, "onError: " + e);
        // onCompleted does nothing, so success is signalled only through _onNext.
        _onError(errorMessage(e));
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Turns a failure into the text handed to _onError.
     */
    protected String errorMessage(Throwable e) {
        // These checks come before the generic fallback so that network failures get fixed user
        // text.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络不可用";
        }
        if (e instanceof SocketTimeoutException) {
            return "请求超时";
        }
        if (e instanceof HttpException) {
            // The HTTP status code is appended to the user text.
            return "服务器错误:" + ((HttpException) e).code();
        }
        // toString() is used when there is no message, so _onError never receives null.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
