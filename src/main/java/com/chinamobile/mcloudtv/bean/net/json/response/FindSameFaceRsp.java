package com.chinamobile.mcloudtv.bean.net.json.response;

import java.io.Serializable;

/**
 * Pictures with the same face as the searched one; statusCode 200 means success.
 * Serializable so the result can be handed to the result screen whole.
 */
public class FindSameFaceRsp extends BaseRsp implements Serializable {

    /**
     * Compared with 200 separately from the inherited result. As a primitive, an absent value
     * reads as 0.
     */
    private int statusCode;
    private FaceSameList data;

    public int getStatusCode() {
        return statusCode;
    }

    public FaceSameList getData() {
        return data;
    }
}
