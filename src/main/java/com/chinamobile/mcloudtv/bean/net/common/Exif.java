/*
 * Holds one public createTime string and is Serializable, so ContentInfo can serialize it.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class Exif implements Serializable {
    public String createTime;
}
