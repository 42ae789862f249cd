package com.peltetec.net.response;

/**
 * JSON-RPC error object; the message reads "code||text for the user".
 */
public class JsonRPCResponseError {

    private String message;

    /**
     * String.split takes a regex, so split on "\\|\\|", not on "||".
     */
    public String getMessage() {
        return message;
    }
}
