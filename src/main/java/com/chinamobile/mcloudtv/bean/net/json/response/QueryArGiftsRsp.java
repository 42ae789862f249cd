package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ArGifts;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Gifts won in an AR activity; resultCode "0" means success.
 */
public class QueryArGiftsRsp extends BaseJsonBean {

    /**
     * A String, so compare it as text with "0". This class does not extend BaseRsp, so there is no
     * result.
     */
    private String resultCode;
    private ArGifts data;

    public String getResultCode() {
        return resultCode;
    }

    public ArGifts getData() {
        return data;
    }
}
