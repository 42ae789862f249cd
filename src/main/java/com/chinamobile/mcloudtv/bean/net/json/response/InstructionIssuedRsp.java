/*
 * Declares nothing beyond the inherited BaseRsp fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class InstructionIssuedRsp extends BaseRsp
{
}
