/*
 * A response whose public map links each failed account key to its Result.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;

import java.util.Map;

public class SilentInviteRsp extends BaseRsp {
    public Map<String,Result> failedAccountList;
}
