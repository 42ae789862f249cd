/*
 * Reports an image download's outcome: the resulting File, or a failure.
 */
package com.chinamobile.mcloudtv.phone.util;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);
    void onDownLoadFailed();
}
