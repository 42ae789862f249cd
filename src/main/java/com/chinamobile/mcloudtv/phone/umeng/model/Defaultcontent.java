package com.chinamobile.mcloudtv.phone.umeng.model;

/**
 * Default text sent along with a picture shared from the picture viewer.
 */
public class Defaultcontent {
    public static String text = "来自和家相册的分享";
}
