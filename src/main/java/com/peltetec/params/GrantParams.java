/*
 * Holds the cloud code, serial number and sign-login value for a grant request, with one
 * constructor for grants that carry a serial number and one for grants that do not.
 */
package com.peltetec.params;

public class GrantParams {
    /**
     * cloudCode : ydwjphone
     * sn : SERIAL_NUMBER_PLACEHOLDER
     * signLogin : SIGN_LOGIN_PLACEHOLDER
     */

    String cloudCode;
    String sn;
    String signLogin;

    /**
     * Leaves sn null for grants that need no serial number.
     */
    public GrantParams(String cloudCode, String signLogin) {
        this.cloudCode = cloudCode;
        this.signLogin = signLogin;
    }

    public GrantParams(String cloudCode, String sn, String signLogin) {
        this.cloudCode = cloudCode;
        this.sn = sn;
        this.signLogin = signLogin;
    }
}
