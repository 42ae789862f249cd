package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Reply of thirdLogin.
 */
public class ThirdLoginRsp extends BaseRsp {
}
