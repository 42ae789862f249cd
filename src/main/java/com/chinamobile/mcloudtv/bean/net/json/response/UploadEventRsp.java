package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Reply to an AR event report; resultCode "0" means success.
 */
public class UploadEventRsp extends BaseJsonBean {

    /**
     * Null when the reply omits it, so call "0".equals(resultCode) rather than
     * resultCode.equals("0").
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
