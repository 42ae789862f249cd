/*
 * Wraps one GetDiskResult beside BaseRsp's members; the accessors are getGetDiskResult and
 * setGetDiskResult because the field itself is named getDiskResult.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.GetDiskResult;

public class QueryContentInfoRsp extends BaseRsp {
    private GetDiskResult getDiskResult;

    public GetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }
}
