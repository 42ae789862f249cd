/*
 * Defines nothing beyond BaseRsp, so it holds only the inherited fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AutoLoginRsp extends BaseRsp
{
}
