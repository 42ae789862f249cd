/*
 * The account pair can be built empty, for deserialization, or with both values at once. The
 * fields are public and also have accessors, so code may set them either way.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

/**
 * Account of a user as the server knows it: the account (a phone number for accountType "1").
 */
public class CommonAccountInfo extends BaseJsonBean implements Serializable {

    public String account;

    /**
     * A string, so type codes such as "1" are text, not numbers.
     */
    public String accountType;

    public CommonAccountInfo() {
    }

    public CommonAccountInfo(String account, String accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
