// Stand-in for OkGo 3's Converter (the app's OkGo fork is not served): turns an okhttp response into T.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
