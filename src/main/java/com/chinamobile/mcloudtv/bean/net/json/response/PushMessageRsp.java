/*
 * Empty subclass of BaseRsp, so its shape is exactly BaseRsp's.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class PushMessageRsp extends BaseRsp {
}
