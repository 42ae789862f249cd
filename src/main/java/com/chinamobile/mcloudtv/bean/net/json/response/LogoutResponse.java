/*
 * Empty subclass; all it holds is inherited from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class LogoutResponse extends BaseRsp
{
}
