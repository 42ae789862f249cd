package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Common envelope of every JSON reply: the server's result code and description sit in result.
 */
public class BaseRsp extends BaseJsonBean {

    /**
     * Subclasses inherit this. Replies that extend BaseJsonBean directly report a resultCode
     * instead and have no result.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
