package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Reply of queryComments.
 */
public class QueryCommentRsp extends BaseRsp {
}
