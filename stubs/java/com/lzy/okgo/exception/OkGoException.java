// Stand-in for OkGo 3's OkGoException (the app's OkGo fork is not served): a broken download breakpoint.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {

    public OkGoException(String message) {
        super(message);
    }

    public static OkGoException UNKNOWN() {
        return new OkGoException("unknown exception!");
    }

    public static OkGoException BREAKPOINT_NOT_EXIST() {
        return new OkGoException("breakpoint file does not exist!");
    }

    public static OkGoException BREAKPOINT_EXPIRED() {
        return new OkGoException("breakpoint file has expired!");
    }
}
