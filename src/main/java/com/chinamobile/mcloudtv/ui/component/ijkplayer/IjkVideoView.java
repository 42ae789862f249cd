/*
 * Plays one video path on a SurfaceView it adds itself. The path is set first, then prepare or
 * start creates a MediaPlayer whose callbacks update currentState and forward to the registered
 * ijk listeners. startWhenPrepared holds a start asked for before the player was ready, so
 * playback begins from the prepared callback. The surface and the player can appear in either
 * order: whichever comes second attaches the display. Queries and controls act only in the
 * prepared, playing, paused or completed states, and otherwise return -1 or 0 or do nothing.
 */
package com.chinamobile.mcloudtv.ui.component.ijkplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video view of the player screens. The app's ijkplayer build is native; this view plays
 * through the platform MediaPlayer on a SurfaceView and reports to the ijk listener interfaces.
 * States follow ijkplayer: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 5 playback completed.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Passed to the ijk listeners in place of the platform player.
     */
    private final IMediaPlayer iMediaPlayer = new IMediaPlayer() {
    };
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private String path;
    private boolean looping;
    /**
     * Set by start before the player is ready, and cleared once playback begins, on error, by
     * pause and by release(true).
     */
    private boolean startWhenPrepared;
    private int currentState = STATE_IDLE;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferPercentUpdateListener onBufferPercentListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the surface the video is drawn on. */
    public void initRenders() {
        // Removes any earlier surface, so repeated calls leave exactly one.
        if (surfaceView != null) {
            removeView(surfaceView);
        }
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void setLooper(boolean looping) {
        this.looping = looping;
        // Applies at once to an existing player; a later prepare applies it to the new player too.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** Opens the video set by setVideoPath; the prepared listener fires once it can play. */
    public void prepare() {
        if (path == null) {
            return;
        }
        // Passes false so a start that led to this prepare still plays once ready.
        release(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(iMediaPlayer);
                }
                // The listener runs first, so it sees the prepared state before playback begins.
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // While looping, completion is swallowed, so the state stays playing and the
                // listener is not told.
                if (looping) {
                    return;
                }
                currentState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(iMediaPlayer);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false from the platform onError makes MediaPlayer call onCompletion as
                // well.
                return fail(what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Without a listener this reports the info as not handled.
                return onInfoListener != null && onInfoListener.onInfo(iMediaPlayer, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferPercentListener != null) {
                    onBufferPercentListener.onBufferPercentUpdate(iMediaPlayer, percent);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(looping);
            // With no surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            currentState = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source or player state is reported like a playback error, with what 1 and
            // extra 0.
            fail(1, 0);
        }
    }

    private boolean fail(int what, int extra) {
        currentState = STATE_ERROR;
        // Dropping the pending start keeps a failed player from starting.
        startWhenPrepared = false;
        return onErrorListener != null && onErrorListener.onError(iMediaPlayer, what, extra);
    }

    private boolean isInPlaybackState() {
        // True only in the prepared, playing, paused and completed states; e.g. while preparing,
        // start only records the request.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
            // With no player at all, start also prepares, so one start call can open and play the
            // video.
            if (mediaPlayer == null) {
                prepare();
            }
        }
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Also cancels a start still waiting for prepare.
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        // -1 until the player is prepared.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // Stop can throw in some player states; the player is released anyway.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        release(true);
    }

    /** Frees the player; clearTargetState also forgets a start asked for before it was ready. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // The player is unusable after release, so the field is cleared and the state returns
            // to idle.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    /** Nothing plays in the background here; kept for the callers' tidy-up sequence. */
    public void stopBackgroundPlay() {
        startWhenPrepared = false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener l) {
        onBufferPercentListener = l;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the display so the player stops drawing to a surface that is gone.
            mediaPlayer.setDisplay(null);
        }
    }
}
