/*
 * Declares no fields, so everything it holds comes from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AcceptOrRejectRequsetRsp extends BaseRsp
{
}
