package com.d.lib.aster.aster.base;

import java.util.Map;
import java.util.TreeMap;

/**
 * Query parameters of one request to the URL rtp; the signature covers them in key order.
 */
public class Params extends TreeMap<String, String> {

    public final String rtp;

    public Params(String url) {
        this.rtp = url;
    }

    /**
     * "k1=v1&k2=v2" in key order, "" without parameters.
     */
    public String getRequestParamsString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
