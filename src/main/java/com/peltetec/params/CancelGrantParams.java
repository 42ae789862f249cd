/*
 * Holds the cloud id and sign-login value that a cancel-grant request sends; both are set once by
 * the constructor.
 */
package com.peltetec.params;

public class CancelGrantParams {
    /**
     * signLogin : SIGN_LOGIN_PLACEHOLDER
     * cloudId : 412035
     */

    String cloudId;
    String signLogin;

    public CancelGrantParams(String cloudId, String signLogin) {
        this.cloudId = cloudId;
        this.signLogin = signLogin;
    }
}
