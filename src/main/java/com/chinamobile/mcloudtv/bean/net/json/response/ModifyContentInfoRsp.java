/*
 * Carries a single UpdateContentInfoRes result alongside whatever BaseRsp holds; the field stays
 * null until the setter runs, and the getter returns it unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.UpdateContentInfoRes;

public class ModifyContentInfoRsp extends BaseRsp {
    private UpdateContentInfoRes updateContentInfoRes;

    public UpdateContentInfoRes getUpdateContentInfoRes() {
        return updateContentInfoRes;
    }

    public void setUpdateContentInfoRes(UpdateContentInfoRes updateContentInfoRes) {
        this.updateContentInfoRes = updateContentInfoRes;
    }
}
