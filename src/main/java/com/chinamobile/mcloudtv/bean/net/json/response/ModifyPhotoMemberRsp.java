/*
 * Declares nothing of its own; every member comes from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class ModifyPhotoMemberRsp extends BaseRsp {
}
