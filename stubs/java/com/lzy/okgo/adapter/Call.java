// Stand-in for OkGo 3's Call (the app's OkGo fork is not served): runs a Request through OkHttp,
// retrying on I/O failure up to the request's retry count, and converts the body with the request's
// converter (or the callback).
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

public class Call<T> {

    private final Request<T, ? extends Request> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** Runs on this thread; failures come back as an error Response, not as exceptions. */
    public Response<T> execute() {
        // Unlike OkGo, which throws IllegalStateException when one call is executed a second time,
        // this stub sends a new request on every execute.
        return call(request.getConverter(), null);
    }

    public void execute(final Callback<T> callback) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        OkGo.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = call(callback, callback);
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) callback.onSuccess(response);
                        else callback.onError(response);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private Response<T> call(Converter<T> converter, Callback<T> callback) {
        int attempt = 0;
        while (true) {
            okhttp3.Response raw = null;
            try {
                if (canceled) throw new IOException("Canceled");
                rawCall = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest(callback));
                raw = rawCall.execute();
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    return Response.error(HttpException.NET_ERROR(), rawCall, raw);
                }
                T body = converter == null ? null : converter.convertResponse(raw);
                return Response.success(body, rawCall, raw);
            } catch (IOException e) {
                // This stub retries after any IOException up to the retry count, whereas OkGo
                // retries only after a SocketTimeoutException.
                if (!canceled && attempt++ < request.getRetryCount()) continue;
                return Response.error(e, rawCall, raw);
            } catch (Throwable t) {
                return Response.error(t, rawCall, raw);
            }
        }
    }

    public boolean isCanceled() {
        return canceled || (rawCall != null && rawCall.isCanceled());
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }
}
