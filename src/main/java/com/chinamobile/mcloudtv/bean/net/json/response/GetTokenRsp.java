/*
 * Carries an account-info object and a token string on top of BaseRsp. Both accessors store and
 * return references without copying or checking them.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

public class GetTokenRsp extends BaseRsp
{

    private CommonAccountInfo commonAccountInfo;
    /**
     * 认证令牌
     */
    private String token;

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

}
