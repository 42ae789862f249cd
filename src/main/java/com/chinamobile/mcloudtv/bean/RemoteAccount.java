package com.chinamobile.mcloudtv.bean;

/**
 * Login a user entered for a network share device, kept in preferences under the device's MAC.
 */
public class RemoteAccount {

    private String userName;

    /**
     * Saving again under the same MAC replaces the earlier login for that device.
     */
    private String passWord;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
