package com.chinamobile.mcloudtv.utils;

import com.chinamobile.mcloudtv.bean.MusicBean;

/**
 * Remembers the music track chosen to play with slides.
 */
public class MusicSharedPref {

    private static final String PLAYING_MUSIC = "playing_music";

    public static MusicBean getPlayingMusic() {
        return SharedPrefManager.getObject(PLAYING_MUSIC, MusicBean.class);
    }

    public static void setPlayingMusic(MusicBean music) {
        // Overwrites the earlier choice, which every reader of getPlayingMusic then sees.
        SharedPrefManager.putObject(PLAYING_MUSIC, music);
    }
}
