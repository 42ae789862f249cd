package com.peltetec.net.response;

/**
 * Result part of a service reply: status 1 is success, message explains any other status, data is
 * the payload and file an extra value some methods add (the album cloud id on login).
 */
public class HttpResult<T> {

    /**
     * Gson leaves this 0 when the field is absent, which is not success.
     */
    int status;
    String message;
    T data;
    String file;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getFile() {
        return file;
    }
}
