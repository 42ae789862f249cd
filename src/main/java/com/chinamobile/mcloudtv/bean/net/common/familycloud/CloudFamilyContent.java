package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;

/**
 * Reply carrying one cloud content with its play URLs.
 */
public class CloudFamilyContent extends BaseRsp {

    /**
     * There is no setter, so this is null unless filled from the reply. Check getCloudContent()
     * before using it.
     */
    private CloudContent cloudContent;

    public CloudContent getCloudContent() {
        return cloudContent;
    }
}
