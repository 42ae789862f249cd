/*
 * Holds one shared list of ContentInfo, which is null until a caller assigns it.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.List;

public class ContentInfoCacheUtil {
    public static List<ContentInfo> contentInfoList = null;
}
