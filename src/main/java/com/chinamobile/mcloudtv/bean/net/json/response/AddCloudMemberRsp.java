/*
 * Adds nothing to BaseRsp; only the class type sets it apart.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AddCloudMemberRsp extends BaseRsp
{
}
