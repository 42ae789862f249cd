/*
 * Contributes no fields, so it carries only BaseRsp's inherited state.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class DeleteCloudMemberRsp extends BaseRsp
{
}
