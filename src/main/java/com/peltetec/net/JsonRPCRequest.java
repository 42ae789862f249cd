package com.peltetec.net;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * json rpc 请求参数封装类
 */
public class JsonRPCRequest {

    /**
     * Shared generator for request ids; ids only need to vary between calls, not be unique.
     */
    static final Random RANDOM = new Random();

    final String method;

    final List<Object> params;

    final int id;

    private JsonRPCRequest(String method, List<Object> params, int id) {
        this.method = method;
        this.params = params;
        this.id = id;
    }

    /**
     * 创建请求
     * @param method 请求的方法。
     * @return json rpc 请求对象。
     *
     */
    public static JsonRPCRequest create(String method) {
        // nextInt(100) is already 0 to 99, so abs changes nothing; ids can repeat across requests.
        int id = Math.abs(RANDOM.nextInt(100));
        return new JsonRPCRequest(method, null, id);
    }

    /**
     * 创建请求
     * @param method 请求的方法。
     * @param params 请求的参数。
     * @return json rpc 请求对象。
     *
     */
    public static JsonRPCRequest create(String method, Object params) {
        int id = Math.abs(RANDOM.nextInt(100));
        // A null argument yields params null rather than a one-element list holding null.
        return params == null ? new JsonRPCRequest(method, null, id) : new JsonRPCRequest(method, Collections.singletonList(params), id);
    }

    /**
     * 创建请求
     * @param method 请求的方法。
     * @param params 请求的参数。
     * @return json rpc 请求对象。
     *
     */
    public static JsonRPCRequest create(String method, Object[] params) {
        int id = Math.abs(RANDOM.nextInt(100));
        // Wraps the array without copying, so later changes to the array show in the request; a
        // null array throws.
        return new JsonRPCRequest(method, Arrays.asList(params), id);
    }
}
