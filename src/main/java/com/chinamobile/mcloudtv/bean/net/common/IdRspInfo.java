package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * Result for one id of a batch operation; reason is set when it failed.
 */
public class IdRspInfo implements Serializable {

    private String id;
    /**
     * Null when the operation for this id succeeded.
     */
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
