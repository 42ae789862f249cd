/*
 * Extends BaseRsp with four string fields and one integer counter, all set and read through plain
 * accessors with no validation.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class GetDyncPasswordRsp extends BaseRsp
{
    // 获取验证码方式
    private String mode;

    // 是否是注册用户
    private String regFlag;

    // 剩余获取次数
    private int remainGetTimes;

    // 验证码
    private String verifyCode;

    // 用户号码
    private String objNumber;

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    /**
     * Returns the flag as raw text, so callers compare strings rather than read a boolean.
     */
    public String getRegFlag()
    {
        return regFlag;
    }

    public void setRegFlag(String regFlag)
    {
        this.regFlag = regFlag;
    }

    /**
     * Reads 0 when the field was never set, since it is a primitive int.
     */
    public int getRemainGetTimes()
    {
        return remainGetTimes;
    }

    public void setRemainGetTimes(int remainGetTimes)
    {
        this.remainGetTimes = remainGetTimes;
    }

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }

    public String getObjNumber()
    {
        return objNumber;
    }

    public void setObjNumber(String objNumber)
    {
        this.objNumber = objNumber;
    } 
}
