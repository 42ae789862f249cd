/*
 * Supplies RxJava transformers to use with compose on request Flowables. rxSchedulerHelper moves
 * the work to the io scheduler and delivers results on the Android main thread. handleResult
 * unwraps a JsonRPCResponse into its data, or turns it into an ApiException error. The two are
 * usually chained, so the unwrapped value arrives on the main thread.
 */
package com.peltetec.base;

import android.text.TextUtils;

import com.peltetec.net.exception.ApiException;
import com.peltetec.net.response.JsonRPCResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * @Description 任务转换工具类
 */

public class RxUtil {

    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {    //compose简化线程
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn runs the upstream on an io thread; observeOn switches the downstream
                // callbacks to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 对服务器返回的结果进一步处理
     */
    public static <T> FlowableTransformer<JsonRPCResponse<T>, T> handleResult() {    //compose判断结果
        return new FlowableTransformer<JsonRPCResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<JsonRPCResponse<T>> httpResponseFlowable) {
                return httpResponseFlowable.flatMap(new Function<JsonRPCResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(JsonRPCResponse<T> response) throws Exception {
                        Flowable flowable = null;
                        // The checks run in order: a JSON-RPC error first, then a result object,
                        // then neither; only the first match applies.
                        if (response.getError() != null) {
                            String errorMessage = response.getError().getMessage();
                            String message = "";
                            if (!TextUtils.isEmpty(errorMessage)) {
                                // The message is split on the literal "||" and the second piece is
                                // shown, so "E12||Disk offline" gives "Disk offline"; an empty
                                // message gives empty text; either way the code is -1.
                                String[] arr = errorMessage.split("\\|\\|");
                                message = arr[1];
                            }
                            flowable = Flowable.error(new ApiException(-1, message));
                        } else if (response.getResult() != null) {
                            // Status 1 means success and emits the data; any other status becomes
                            // an ApiException that carries that status as its code and the
                            // result's message.
                            if (response.getResult().getStatus() == 1) {
                                flowable = justFlowable(response.getResult().getData());
                            } else {
                                flowable = Flowable.error(new ApiException(response.getResult().getStatus(),
                                        response.getResult().getMessage()));
                            }
                        } else {
                            flowable = Flowable.error(new ApiException(-1, "请求失败"));
                        }
                        return flowable;
                    }
                });
            }
        };
    }

    //生产被观察者，并发送事件，事件内容为参数
    private static <T> Flowable<T> justFlowable(final T value) {
        // Emits the single value and then completes; an exception thrown while emitting goes to
        // onError instead of escaping subscribe.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> subscriber) throws Exception {
                try {
                    subscriber.onNext(value);
                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }
}
