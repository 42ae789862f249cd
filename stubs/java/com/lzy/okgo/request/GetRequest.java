// Stand-in for OkGo 3's GetRequest (the app's OkGo fork is not served): an HTTP GET.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
