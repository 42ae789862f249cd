/*
 * Holds no state of its own beyond what BaseRsp declares.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class ContentReviewRsp extends BaseRsp
{
}
