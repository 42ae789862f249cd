/*
 * Carries an account info object, a cloud ID, a photo ID, tag content and a tag time in public
 * fields that callers assign directly. There are no accessors, and unassigned fields stay null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class ModifyPhotoTagReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;

    public String cloudID;

    public String photoID;

    public String tagCont;

    public String tagTime;
}
