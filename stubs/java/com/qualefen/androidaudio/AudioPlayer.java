// Stand-in for the androidaudio library's AudioPlayer (not served): one shared android.media.MediaPlayer for the app's music.
package com.qualefen.androidaudio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private boolean muted;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Used once, by the next play() of a URL: it is then told when the stream is ready and starts it itself. */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Stops what is playing and plays the config: files and resources start at once, URLs when prepared. A source that
     * cannot be opened is reported to the error listener on the main thread.
     */
    public void play(PlayConfig config, MediaPlayer.OnCompletionListener completionListener,
            final MediaPlayer.OnErrorListener errorListener) {
        stopPlay();
        final MediaPlayer player = new MediaPlayer();
        final MediaPlayer.OnPreparedListener onPrepared = preparedListener;
        preparedListener = null;
        mPlayer = player;
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setLooping(config.looping);
        if (muted) {
            player.setVolume(0f, 0f);
        }
        try {
            config.setDataSource(player);
            if (config.isStream()) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (onPrepared != null) {
                            onPrepared.onPrepared(mp);
                        } else {
                            mp.start();
                        }
                    }
                });
                player.prepareAsync();
            } else {
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    public boolean isInited() {
        return mPlayer != null;
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public MediaPlayer getmPlayer() {
        return mPlayer;
    }

    public void setmPlayer(MediaPlayer player) {
        mPlayer = player;
    }

    public void startPlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // never prepared: nothing to stop
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void mutePlayMusicVolum() {
        muted = true;
        if (mPlayer != null) {
            mPlayer.setVolume(0f, 0f);
        }
    }

    public void replayMusicVolum() {
        muted = false;
        if (mPlayer != null) {
            mPlayer.setVolume(1f, 1f);
        }
    }
}
