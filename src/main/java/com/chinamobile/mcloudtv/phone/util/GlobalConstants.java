package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.base.Constant;

/**
 * Constants of the pass (account) server used for password recovery.
 */
public class GlobalConstants {

    public static class LoginConstants {
        public static final String PASS_SERVER_ADDRESS = Constant.SERVER + "pass/";
        public static final String PASS_SECRET_KEY = "mcloudtv-pass";
    }
}
