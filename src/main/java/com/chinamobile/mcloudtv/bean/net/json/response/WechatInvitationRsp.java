/*
 * A response with an invitation code, an invitation URL and an int validePeriod, each exposed
 * through a plain getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * Description: 获取邀请码
 */

public class WechatInvitationRsp extends BaseRsp {
    private String invitationCode;
    private String invitationURL;
    /**
     * A primitive int, so it is 0 rather than null when never set, and an unset value cannot be
     * told apart from an explicit 0.
     */
    private int validePeriod;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationURL() {
        return invitationURL;
    }

    public void setInvitationURL(String invitationURL) {
        this.invitationURL = invitationURL;
    }

    public int getValidePeriod() {
        return validePeriod;
    }

    public void setValidePeriod(int validePeriod) {
        this.validePeriod = validePeriod;
    }
}
