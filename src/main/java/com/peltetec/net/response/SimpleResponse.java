/*
 * Carries a status code and message from a reply and turns them into an HttpResult by copying both
 * fields onto a new instance.
 */
package com.peltetec.net.response;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -3060521448337687699L;

    int status;
    String message;

    /**
     * Returns a raw HttpResult with no payload type, holding only the copied status and message.
     */
    public com.peltetec.net.response.HttpResult toHttpResult(){
        HttpResult result = new HttpResult();
        result.status = this.status;
        result.message = this.message;
        return result;
    }
}
