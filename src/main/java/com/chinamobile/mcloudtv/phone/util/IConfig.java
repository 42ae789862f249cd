package com.chinamobile.mcloudtv.phone.util;

/**
 * Where and how to log on to a shared folder: host (ending in "/"), user, password and domain.
 */
public class IConfig {

    final String host;
    final String userName;
    final String password;
    final String domain;

    public IConfig(String host, String userName, String password, String domain) {
        this.host = host;
        this.userName = userName;
        this.password = password;
        this.domain = domain;
    }
}
