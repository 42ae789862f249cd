package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 注销亲情云空间
 */

public class QuitFamilyCloudRsp extends BaseRsp {

}
