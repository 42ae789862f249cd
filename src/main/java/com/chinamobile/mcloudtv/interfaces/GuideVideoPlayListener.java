/*
 * Callback pair: completion receives the MediaPlayer, failure receives a text description.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.media.MediaPlayer;

public interface GuideVideoPlayListener {

    void onCompletion(MediaPlayer mediaPlayer);

    void onError(String desc);
}
