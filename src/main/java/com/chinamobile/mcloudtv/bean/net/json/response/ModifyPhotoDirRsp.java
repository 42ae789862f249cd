/*
 * Wraps one UpdateCatalogRes result on top of BaseRsp; the getter hands back the same reference
 * the setter stored, or null if it was never set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.UpdateCatalogRes;

public class ModifyPhotoDirRsp extends BaseRsp {

    private UpdateCatalogRes updateCatalogRes;

    public UpdateCatalogRes getUpdateCatalogRes() {
        return updateCatalogRes;
    }

    public void setUpdateCatalogRes(UpdateCatalogRes updateCatalogRes) {
        this.updateCatalogRes = updateCatalogRes;
    }
}
