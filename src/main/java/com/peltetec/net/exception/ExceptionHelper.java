/*
 * Turns a Throwable from a network call into one short message for the user. The instanceof tests
 * run in a fixed order and the first match wins. Connection failures and timeouts, HTTP errors,
 * ApiException, parse failures, unknown hosts and other socket errors each get a fixed text or
 * pass their own message through. Anything else falls back to getMessage, which may be null.
 */
package com.peltetec.net.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHelper {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static String handleException(Throwable e) {
        String msg;
        // ConnectException is a subclass of SocketException, so it has to be caught here first;
        // tested after the SocketException branch it would give 网络连接失败！ instead of the timeout
        // text.
        if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof TimeoutException) {
            msg = "请求超时，请稍后重试！";
        } else if (e instanceof HttpException) {
            // For example, a 404 gives 网络错误!, while a 400 is not listed, falls to default and
            // returns the exception's own message.
            switch (((HttpException) e).code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                    msg = "网络错误!"; // 均视为网络错误
                    break;
                default:
                    msg = e.getMessage();
                    break;
            }
        } else if (e instanceof ApiException) {
            msg = e.getMessage();
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            msg = "解析错误！";
        } else if (e instanceof UnknownHostException) {
            msg = "网络未连接！";
        } else if (e instanceof SocketException) {
            msg = "网络连接失败！";
        } else {
            // getMessage can return null, in which case this method returns null too.
            msg = e.getMessage();
        }
        return msg;
    }
}
