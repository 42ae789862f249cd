/*
 * Bare BaseRsp subclass that adds no fields or methods.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class CommentPhotoRsp extends BaseRsp {
}
