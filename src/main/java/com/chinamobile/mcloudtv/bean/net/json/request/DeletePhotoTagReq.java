/*
 * Exposes four public fields for a photo-tag deletion request: account, photo ID, cloud ID and tag
 * time. There are no accessors, so callers assign the fields directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class DeletePhotoTagReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;
    /** 照片ID */
    public String photoID;
    /** 云id */
    public String cloudID;
    /** 时刻 */
    public String tagTime;
}
