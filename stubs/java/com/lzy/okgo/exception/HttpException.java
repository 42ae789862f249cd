// Stand-in for OkGo 3's HttpException (the app's OkGo fork is not served): a failed HTTP exchange.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
