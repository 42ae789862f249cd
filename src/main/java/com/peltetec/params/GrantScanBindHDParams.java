/*
 * Holds the cloud code, serial number and sign-login value that a scan-to-bind grant request
 * sends.
 */
package com.peltetec.params;

public class GrantScanBindHDParams {

    /**
     * cloudCode : carCode
     * sn : HOTCE-XXXXX-XXXXX
     * signLogin : SIGN_LOGIN_PLACEHOLDER
     */

    String cloudCode;
    String sn;
    String signLogin;

    public GrantScanBindHDParams(String cloudCode, String sn, String signLogin) {
        this.cloudCode = cloudCode;
        this.sn = sn;
        this.signLogin = signLogin;
    }
}
