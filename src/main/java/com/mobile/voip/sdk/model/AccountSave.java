/*
 * Holds the account, app key and token as static strings shared across the process, each starting
 * empty.
 */
package com.mobile.voip.sdk.model;

/**
 * 保存账号、appkey和token。
 */
public class AccountSave {
    public static String account = "";
    public static String appkey = "";
    public static String accountToken = "";
}
