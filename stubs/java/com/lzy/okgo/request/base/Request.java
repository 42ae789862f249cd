// Stand-in for OkGo 3's Request (the app's OkGo fork is not served): url, headers, retry count and
// converter of one HTTP call, made into an okhttp3 call when executed.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected String baseUrl;
    protected Object tag;
    protected int retryCount;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Converter<T> converter;
    protected ProgressRequestBody.UploadInterceptor uploadInterceptor;

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
        // Unlike OkGo 3, this stub does not take over OkGo's common headers and params.
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    /** Sets (replaces) one header; a null value is skipped. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R uploadInterceptor(ProgressRequestBody.UploadInterceptor interceptor) {
        this.uploadInterceptor = interceptor;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The body to send, null for methods without one. */
    protected abstract RequestBody generateRequestBody();

    protected abstract String getMethod();

    /** The okhttp request, with the body wrapped so its upload reports progress to callback or interceptor. */
    public okhttp3.Request generateRequest(Callback<T> callback) {
        RequestBody body = generateRequestBody();
        if (body != null) {
            ProgressRequestBody<T> progressBody = new ProgressRequestBody<>(body, callback);
            progressBody.setInterceptor(uploadInterceptor);
            body = progressBody;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(url).headers(headerBuilder.build()).method(getMethod(), body).tag(tag).build();
    }

    public okhttp3.Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(null));
    }

    /** Runs the call on this thread and hands back the raw response (the caller reads and closes it). */
    public Response execute() throws IOException {
        return getRawCall().execute();
    }

    /** Runs the call on OkHttp's threads; the callback hears of it on the main thread. */
    public void execute(Callback<T> callback) {
        adapt().execute(callback);
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }
}
