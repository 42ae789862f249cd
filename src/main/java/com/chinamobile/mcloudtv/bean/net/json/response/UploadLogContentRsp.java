package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 上传日志返回数据
 */
public class UploadLogContentRsp extends BaseRsp {
}
