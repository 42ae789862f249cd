// Stand-in for OkGo 3's PostRequest (the app's OkGo fork is not served): an HTTP POST with a JSON or
// caller-made body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.requestBody = RequestBody.create(JSON, json == null ? "" : json);
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // With no body set, this stub sends an empty one. OkGo 3 builds the body from the
        // request's params.
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
