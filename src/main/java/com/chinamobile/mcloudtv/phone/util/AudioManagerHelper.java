/*
 * Reads and sets the music stream volume as a percentage of its maximum.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Media volume as a percentage.
 */
public class AudioManagerHelper {

    private final AudioManager audioManager;

    public AudioManagerHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum returns 0 instead of dividing by zero, and the division truncates: for
        // example, level 7 of 15 gives 700 / 15 = 46.
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    /** Sets the media volume to percent (0-100) of its maximum. */
    public void setVoice100(int percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamps to 0-100 and then rounds; for example, 50 percent of a maximum of 15 is 7.5,
        // which is stored as 8.
        int volume = Math.round(Math.max(0, Math.min(100, percent)) * max / 100f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
