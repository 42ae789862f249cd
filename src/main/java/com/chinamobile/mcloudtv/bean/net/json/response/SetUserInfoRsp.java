package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 修改用户信息
 */

public class SetUserInfoRsp extends BaseRsp {

}
