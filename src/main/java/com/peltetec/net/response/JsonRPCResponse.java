/*
 * Holds a JSON-RPC reply as either a typed result wrapped in HttpResult or an error object,
 * exposed through plain getters and setters.
 */
package com.peltetec.net.response;

public class JsonRPCResponse<T> {

    private HttpResult<T> result;
    private JsonRPCResponseError error;

    public HttpResult<T> getResult() {
        return result;
    }

    public void setResult(HttpResult<T> result) {
        this.result = result;
    }

    public JsonRPCResponseError getError() {
        return error;
    }

    public void setError(JsonRPCResponseError error) {
        this.error = error;
    }
}
