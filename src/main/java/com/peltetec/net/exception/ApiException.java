package com.peltetec.net.exception;

/**
 * A reply the service marked as failed: its status code (-1 for a transport-level error) and
 * the message for the user.
 */
public class ApiException extends Exception {

    /**
     * It is package-private with no getter, so only code in this package reads it.
     */
    final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
