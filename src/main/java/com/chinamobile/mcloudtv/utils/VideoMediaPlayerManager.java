/*
 * Plays a looping incoming-call alert, as sound, vibration or both, chosen from the device ringer
 * mode, and stops it again. startInComingMusic goes through startRingerMode, which reads the
 * ringer mode and the ringer vibrate setting and then calls vibrate and/or playRingtone. The
 * player and vibrator are static, so every instance shares them, and stop on any instance ends an
 * alert started by another. Both are set back to null when stopped, so the next start acquires
 * them afresh.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.mobile.voip.sdk.api.utils.MyLogger;

import java.io.IOException;

public class VideoMediaPlayerManager {
    private static final MyLogger logger = MyLogger.getLogger("MediaPlayerManager");

    /**
     * Used by createPlayer and vibrate, while playRingtone and startRingerMode use the context
     * passed to them instead.
     */
    private Context mContext;
    /**
     * Null means no player is held; playRingtone and createPlayer set it and releasePlayer clears
     * it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Fetched lazily by vibrate and cleared by stopVibrate, so the next vibrate looks up the
     * service again.
     */
    private static Vibrator vibrator;

    public VideoMediaPlayerManager(Context context) {
        mContext = context;
    }

    public void startInComingMusic(Context context) {
        startRingerMode(context);
    }

    public void stop() {
        logger.e("stop music");
        // stopVibrate also calls releasePlayer, which does nothing the second time because the
        // field is already null.
        stopRingtone();
        stopVibrate();
        logger.e("stop music,end");
    }

    /**
     * 创建mediaPlayer
     */
    private void createPlayer() {
        // Creates a player only when none is held, so repeated calls keep a single player.
        if (null == mediaPlayer) {
            VoIPUtil.setAudioMode(BootApplication.getAppContext(), AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(mContext, R.raw.default_ringtone);
            mediaPlayer.setLooping(true); //循环
        }

    }

    /* 开始播放 */
    private void startPlayer() {
        if (null != mediaPlayer) {
            // Does not restart a player that is already playing; an exception from start is
            // printed and swallowed.
            if (!mediaPlayer.isPlaying()) { //如果没有播放，就去播放

                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 停掉播放器
     */
    private void stopRingtone() {
        if (null != mediaPlayer) {
            releasePlayer();
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // stop is only called while playing, but reset and release always follow; if any
                // of these throws, the field is still cleared, so a later start builds a new
                // player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }

    }

    private void startRingerMode(Context context) {
        logger.e("startInComingRingerMode");

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        // Vibrate mode gives vibration only, normal mode gives vibration plus ringtone, and silent
        // mode vibrates only when the ringer vibrate setting is VIBRATE_SETTING_ONLY_SILENT; any
        // other mode does nothing.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                vibrate();
                playRingtone(context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                if (vibrate == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                    vibrate();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 开始震动
     */
    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // On a device without vibration hardware no vibration starts, but the vibrator is still
        // cached.
        if (vibrator.hasVibrator()) {
            // The pattern waits 300 ms, vibrates for 500 ms, and repeats from index 0 until cancel
            // is called.
            vibrator.vibrate(new long[]{300, 500}, 0);

        }
    }

    /**
     * 停止响铃
     */
    private void stopVibrate() {
        releasePlayer();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }


    /**
     * 播放默认声音
     */
    private void playRingtone(Context context) {
        // Any previous player is released first, so only one ringtone plays at a time.
        releasePlayer();

        VoIPUtil.setAudioMode(BootApplication.getAppContext(), AudioManager.MODE_RINGTONE);
        try {
            Uri alert = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_RINGTONE);
            // If create returns null, setLooping throws NullPointerException, which is caught, and
            // the null check below then skips start.
            mediaPlayer = MediaPlayer.create(context, alert);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (IllegalStateException | NullPointerException | IOException e) {
            e.printStackTrace();
        }
        // Starts whatever player exists at this point, even if a step in the try block failed
        // after create.
        if (mediaPlayer != null) {
              mediaPlayer.start();
        }
    }

}
