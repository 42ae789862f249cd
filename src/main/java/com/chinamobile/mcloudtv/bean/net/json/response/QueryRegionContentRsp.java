/*
 * Public fields: an int total that reads 0 when absent, and an AIContentInfo list.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;

import java.util.List;

/**
 * 根据地区查询图片
 */

public class QueryRegionContentRsp extends BaseRsp {

    public int totalCount;
    public List<AIContentInfo> regionContList;

}
