/*
 * Has no members of its own and carries only BaseRsp's fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AddTerminalBindInfoRsp extends BaseRsp
{
}
