/*
 * Callback pair: success gets a name, url, content type and text length; failure gets a
 * description.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface PlaySlideCallBackListener {
    void playSlideCallBack(String name, String url, String contentType, int textLength);

    void playSlideError(String desc);


}
