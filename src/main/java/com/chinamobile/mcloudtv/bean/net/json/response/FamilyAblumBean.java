/*
 * Bundles two other response objects as public fields that are read and written directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class FamilyAblumBean extends BaseRsp
{
    
    public QueryFamilyCloudRsp queryFamilyCloudRsp;
    
    public QueryCloudPhotoRsp queryCloudPhotoRsp;

}
