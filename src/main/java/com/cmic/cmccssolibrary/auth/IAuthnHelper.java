package com.cmic.cmccssolibrary.auth;

// auth helper
public interface IAuthnHelper {

    // login type
    int LOGIN_TYPE_DEFAULT = 0;//default
    int LOGIN_TYPE_SIM1 = 1;//card 1
    int LOGIN_TYPE_SIM2 = 2;//card 2
    int LOGIN_TYPE_CMCC_FIRST = 3;//cmcc first

    int LOGIN_TYPE_WAP = 4;

    // auth type
    String AUTH_TYPE_USER_PASSWD = "1";
    String AUTH_TYPE_DYNAMIC_SMS = "2";
    String AUTH_TYPE_WAP = "3";
    String AUTH_TYPE_SMS = "4";

    /**
     * init
     *
     * @param appID     app id
     * @param appSecret app secret
     */
    void init(String appID, String appSecret);

    /**
     * init
     *
     * @param appID     app id
     * @param appSecret app secret
     * @param debugMode 是否为debug模式
     */
    void init(String appID, String appSecret, boolean debugMode);

    /**
     * get sim info
     *
     * @param listener result listener
     */
    void getSimInfo(final TokenListener listener);

    /**
     * @param loginType login type
     * @param listener  result listener
     */
    void umcLoginPre(int loginType, final TokenListener listener);

    /**
     * get token
     *
     * @param loginAuthType3Des auth type
     * @param listener          result listener
     */
    void getTokenImp(String loginAuthType3Des, TokenListener listener);

    /**
     * send sms
     *
     * @param mobile   phone num
     * @param listener result listener
     */
    void sendSMS(String mobile, final TokenListener listener);

    /**
     * @param listener result listener
     */
    void getTokenSms(String loginAuthType3Des, String smsCode, TokenListener listener);

    /**
     * set debug
     *
     * @param debugMode true or false
     */
    void setDebugMode(boolean debugMode);

    /**
     * clear cache
     */
    void clearChache();

    /**
     * get current timeout
     *
     * @return current timeout
     */
    int getTimeOut();

    /**
     * set up timeout
     *
     * @param timeOut timeout
     */
    void setTimeOut(int timeOut);

}
