package com.d.lib.aster.utils;

/**
 * Reports whether a picture download completed or failed, without further detail.
 */
public interface DownloadPicListener {
    public void downloadComplete();

    public void downloadFail();

}
