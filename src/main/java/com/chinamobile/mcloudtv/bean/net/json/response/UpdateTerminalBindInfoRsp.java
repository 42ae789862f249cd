package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 终端绑定或换绑，推送请求返回
 */

public class UpdateTerminalBindInfoRsp extends BaseRsp {

}
