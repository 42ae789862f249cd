package com.peltetec.utils;

import com.chinamobile.mcloudtv.base.Constant;

/**
 * Settings of the cloud-disk module. The service addresses come from the app's one server
 * setting (Constant.SERVER).
 */
public class Const {

    /**
     * Base of the JSON-RPC service; Retrofit needs the trailing slash.
     */
    public static String BASE_URL = Constant.SERVER + "peltetec/";

    /**
     * Resolves to the same address as BASE_URL, but is final while BASE_URL can be reassigned.
     */
    public static final String DEBUG_BASE_URL = Constant.SERVER + "peltetec/";

    /**
     * Help pages for binding the hardware boxes that are set up outside the app.
     */
    public static final String HD_RAY_BOX_URL = Constant.SERVER + "peltetec/static/hdRayBox.html";
    public static final String HD_HUA_WEI_URL = Constant.SERVER + "peltetec/static/hdHuawei.html";

    /**
     * Sign returned by loginForHeAlbum; every later request carries it.
     */
    public static String SIGN_LOGIN = "";

    /**
     * Rows per page of every paged list.
     */
    public static final int pageCount = 20;
}
