/*
 * OkHttp interceptor that asks its OnHeadInterceptor for a fresh header map on each request and
 * sets those headers on a copy of the request before passing it on.
 */
package com.d.lib.aster.aster.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers an OnHeadInterceptor fills in, computed afresh for every request (signatures
 * hold a timestamp).
 */
public class IHeadersInterceptor implements Interceptor {

    public interface OnHeadInterceptor {
        void intercept(Map<String, String> map);
    }

    private final OnHeadInterceptor onHeadInterceptor;

    public IHeadersInterceptor(OnHeadInterceptor onHeadInterceptor) {
        this.onHeadInterceptor = onHeadInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A LinkedHashMap keeps the order in which the callback put the headers.
        Map<String, String> headers = new LinkedHashMap<>();
        onHeadInterceptor.intercept(headers);
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // header() replaces any header of the same name already on the request. Pairs with
                // a null key or a null value are skipped.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
