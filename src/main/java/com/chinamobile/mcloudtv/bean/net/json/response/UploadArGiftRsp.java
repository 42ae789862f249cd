package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Reply to an AR gift upload; resultCode "0" means success.
 */
public class UploadArGiftRsp extends BaseJsonBean {

    /**
     * A String, so compare it with "0" using equals, not ==.
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
