package com.chinamobile.mcloudtv.bean;

/**
 * A phone contact with a mobile number, offered as video-call address.
 */
public class VideoContacts {

    /**
     * Write-only here; no getter exists.
     */
    private String id;
    private String name;
    /**
     * The contact's mobile number, used as the call address.
     */
    private String account;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
