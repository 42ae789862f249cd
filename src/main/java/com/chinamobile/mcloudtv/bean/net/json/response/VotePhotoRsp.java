package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 投票
 */

public class VotePhotoRsp extends BaseRsp {
}
