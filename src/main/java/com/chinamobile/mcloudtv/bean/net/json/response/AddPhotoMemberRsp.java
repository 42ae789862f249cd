/*
 * Empty subclass of BaseRsp whose only data is the inherited state.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class AddPhotoMemberRsp extends BaseRsp {

}
