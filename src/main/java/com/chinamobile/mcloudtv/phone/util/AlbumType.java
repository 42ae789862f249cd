/*
 * Integer codes for the three album or space kinds named in the comments below.
 */
package com.chinamobile.mcloudtv.phone.util;

/**
 * 相册／空间，分享／和亲家／新旅程
 */
public class AlbumType {
    public static final int NORMAL = 0;      //分享相册／家庭云
    public static final int PARENT_CHILD = 1;  //和亲家相册／和亲家空间
    public static final int TRAVEL = 2;     //旅行相册／新旅程空间
}
