/*
 * Single callback that reports, as a boolean, whether video is playing.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface OnVideoPlayingListener {

    void onPlaying(boolean isVideoPlaying);
}
