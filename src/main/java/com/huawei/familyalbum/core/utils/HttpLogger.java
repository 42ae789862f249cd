/*
 * Forwards each line from OkHttp's logging interceptor to TvLogger at info level, under the
 * HttpLogger tag.
 */
package com.huawei.familyalbum.core.utils;

import com.huawei.familyalbum.core.logger.TvLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String str) {
        TvLogger.i("HttpLogger", str);
    }
}
