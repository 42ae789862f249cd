package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Largest number of members an album or cloud may have.
 */
public class QueryPhotoMemberCntLimitRsp extends BaseRsp {

    /**
     * A primitive int, so an absent value reads as 0 and not as unlimited.
     */
    private int maxNum;

    public int getMaxNum() {
        return maxNum;
    }
}
