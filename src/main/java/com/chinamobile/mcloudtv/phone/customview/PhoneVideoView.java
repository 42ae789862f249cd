/*
 * Wraps an IjkVideoView in a phone player overlay: a seek bar with elapsed and total time, a
 * centre play/pause/restart button, a loading spinner with a percent label, a portrait/landscape
 * toggle, and swipe and tap gestures reported to a listener. Progress polling, the debounced user
 * seek and the control-bar auto-hide all run as messages on the main-looper mHandler, and they
 * share isDragging and the cached mDuration. initVideoView caches the duration that drag and seek
 * math rely on. onStart, onPause, onCompletion and onDestroy update the player and the overlay
 * together. When three static flags on CheckPictureActivity are set, playback is mirrored to a
 * LeCast instance.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhoneVideoView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Control bar auto-hide delay in milliseconds, used by showControlBar.
     */
    private static final int CONTROL_BAR_TIMEOUT = 5000;

    /**
     * Seek bar range: the bar runs 0..1000, so each step is one thousandth of the duration.
     * formatTime also divides by this value, which turns milliseconds into seconds only because it
     * is 1000.
     */
    private static final int PROGRESS_SCALE = 1000;

    private static final int MSG_HIDE_CONTROL_BAR = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_SEEK = 3;
    public static final int PORTRAIT_SCRREN = 0;
    public static final int LANDSCAPE_SCRREN = 1;
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_HORIZONTAL = 1;
    public static final int STATUS_VOICE = 2;
    public static final int STATUS_LIGHT = 3;

    private IjkVideoView videoView;
    private SeekBar seekBar;
    /**
     * Duration in milliseconds cached by initVideoView; drag previews and seekTo scale bar
     * progress by it, while the polling path reads the player's duration directly.
     */
    private int mDuration;
    private ImageButton playPauseButton;
    private LinearLayout bottomControlLayout;
    private FrameLayout loadingLayout;
    private ImageView loadingImage;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private TextView loadingPercentView;
    private View screenChangeLayout;
    private LinearLayout playPauseLayout;
    private OnScrrenChange screenChangeListener;
    /**
     * 0 portrait, 1 landscape; changed only by setScrrenState and changeScreen.
     */
    private int screenState = 0;
    private ImageView playControlImage;
    private ImageView screenChangeImage;

    private int progressMax = PROGRESS_SCALE;

    /**
     * True from the first user drag step until the debounced MSG_SEEK runs seekTo; while set,
     * setProgress leaves the bar alone and the polling loop stops.
     */
    private boolean isDragging;

    /**
     * Last position reported to playingListener; starting at -1 makes the first tick report a
     * change.
     */
    private int lastPlayingProgress = -1;

    private OnVideoPlayingListener playingListener;

    private LeCast leCast;

    /**
     * Last path passed to setVideoPath, empty included; startAiPlayback casts this value.
     */
    private String videoUrl = "";

    /**
     * When false, showControlBarFor hides the bar instead of showing it and schedules nothing, so
     * it also no longer restarts the polling loop.
     */
    private boolean controlBarEnabled = true;

    /**
     * Main-looper handler carrying the progress tick, the debounced seek and the auto-hide;
     * onDestroy clears all of its messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // Returns the player position in milliseconds, or 0 while dragging.
                    int position = setProgress();
                    // The loop ends here while dragging or not playing; showControlBarFor and
                    // seekTo restart it.
                    if (isDragging || !videoView.isPlaying()) {
                        return;
                    }
                    msg = obtainMessage(MSG_UPDATE_PROGRESS);
                    // The delay aligns ticks to 20 ms steps of the position: at 1234 ms, 1234 % 20
                    // = 14, so the next tick fires in 6 ms.
                    sendMessageDelayed(msg, 20 - position % 20);
                    // Reports true only when the position moved since the previous tick, so a
                    // stalled player yields false; the listener from setOnVideoLoadingListener is
                    // called here without a null check.
                    playingListener.onPlaying(lastPlayingProgress != position);
                    lastPlayingProgress = position;
                    break;
                case MSG_SEEK:
                    seekTo();
                    break;
                case MSG_HIDE_CONTROL_BAR:
                    hideControlBar();
                    break;

            }
        }
    };

    /**
     * Each constructor inflates and wires the views, then creates the gesture handler on the
     * constructing thread's looper; field initializers such as screenWidth have already run by
     * then.
     */
    public PhoneVideoView(@NonNull Context context) {
        super(context);
        initView();
        initData();
        handler = new Handler();
    }

    public PhoneVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        handler = new Handler();
    }

    public PhoneVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        handler = new Handler();
    }

    private void initView() {
        // Inflates straight into this FrameLayout, so the later findViewById calls on this view
        // find the same children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.phone_layout_video_view, this);
        videoView = (IjkVideoView) view.findViewById(R.id.ijk_video_view);
        bottomControlLayout = (LinearLayout) view.findViewById(R.id.bottom_control_ll);
        playControlImage = (ImageView) view.findViewById(R.id.play_control);
        screenChangeImage = (ImageView) view.findViewById(R.id.change_scrren);
        screenChangeLayout = (RelativeLayout) view.findViewById(R.id.change_scrren_rl);
        seekBar = (SeekBar) view.findViewById(R.id.progress_sb);
        seekBar.setOnSeekBarChangeListener(this);

        totalTimeView = (TextView) view.findViewById(R.id.total_tv);
        currentTimeView = (TextView) view.findViewById(R.id.current_tv);

        loadingPercentView = (TextView) view.findViewById(R.id.loading_percent_tv);
        loadingLayout = (FrameLayout) findViewById(R.id.video_loading_fl);
        loadingImage = (ImageView) findViewById(R.id.video_loading_iv);
        loadingImage.setDrawingCacheEnabled(true);
        loadingImage.buildDrawingCache();

        playPauseLayout = (LinearLayout) findViewById(R.id.play_pause_btn_ll);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);

    }

    private void initData() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused resumes, playing pauses, and completed rewinds the bar to 0 and restarts.
                // Any other state ignores the click.
                if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED) {
                    onStart();
                } else if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYING) {
                    onPause();
                } else if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                    setCurrentProgress(0);
                    onStart();
                }
            }
        };
        // The centre button and the bar's small icon share one handler, so both behave the same.
        playPauseButton.setOnClickListener(onClickListener);
        playControlImage.setOnClickListener(onClickListener);
        screenChangeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreen();
            }
        });

        playControlImage.setImageResource(R.drawable.album_video_play_play);
        screenChangeImage.setImageResource(R.drawable.album_video_play_to_full);
    }

    //竖屏设置0为默认，横屏为1
    public void setScrrenState(int currentState) {
        // Other values are ignored and leave screenState unchanged.
        if (currentState == 0 || currentState == 1) {
            screenState = currentState;
            if (currentState == 0) {
                //竖屏状态
                screenChangeImage.setImageResource(R.drawable.album_video_play_to_full);
            } else {
                //横屏状态
                screenChangeImage.setImageResource(R.drawable.album_video_play_to_half);
            }
        }
    }


    public int getScrrenState() {
        return screenState;
    }

    /**
     * Flips the state and icon only when a listener is registered; without one the toggle does
     * nothing, so screenState stays in step with what the listener was told.
     */
    public void changeScreen() {
        if (screenState == 0) {
            if (null != screenChangeListener) {
                screenChangeListener.toLandscape();
                screenState = 1;
                screenChangeImage.setImageResource(R.drawable.album_video_play_to_half);
            }
        } else if (screenState == 1) {
            if (null != screenChangeListener) {
                screenChangeListener.toPortrait();
                screenState = 0;
                screenChangeImage.setImageResource(R.drawable.album_video_play_to_full);
            }
        }
    }

    public void setIsNeedControlBar(boolean isNeed) {
        controlBarEnabled = isNeed;
    }

    /**
     * A null argument is ignored, so a registered listener cannot be cleared through here.
     */
    public void setOnScrrenChangeListener(OnScrrenChange srrenChange) {
        if (null != srrenChange) {
            screenChangeListener = srrenChange;
        }
    }

    public interface OnScrrenChange {
        void toLandscape();

        void toPortrait();
    }

    /**
     * Disables both play controls together; showVideoLoading turns them off and hideVideoLoading
     * back on.
     */
    public void setPhayControlEnable(boolean enable) {
        playPauseButton.setEnabled(enable);
        playPauseButton.setClickable(enable);
        playControlImage.setEnabled(enable);
        playControlImage.setClickable(enable);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        videoView.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        videoView.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        videoView.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        videoView.setOnInfoListener(l);
    }

    public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener l) {
        videoView.setOnBufferPercentListener(l);
    }

    public void setOnVideoLoadingListener(OnVideoPlayingListener listener) {
        playingListener = listener;
    }

    /**
     * Caches the duration for drag and seek math, fixes the bar range at 1000 and writes both time
     * labels from the current position.
     */
    public void initVideoView() {
        mDuration = videoView.getDuration();
        seekBar.setMax(progressMax);
        setTextViewTime(videoView.getCurrentPosition());
    }

    /**
     * Returns true once a non-empty path reaches the player; an empty path or an exception from
     * setVideoPath gives false. videoUrl is stored even when the path is empty.
     */
    public boolean setVideoPath(String path) {
        boolean result = false;
        videoUrl = path;
        if (!TextUtils.isEmpty(videoUrl)) {
            TvLogger.e("tvlog", "videoPath = " + videoUrl);

            try {
                // Local paths with a known video extension go in unchanged; on a Huawei system
                // every other path, http ones included, is passed with a dot appended, so an http
                // path ending in mp4 ends in mp4 followed by a dot.
                if (isVideoFile(path)) {
                    videoView.setVideoPath(path);
                    result = true;
                } else if (CommonUtil.isHuaWeiSystem()) {
                    path += ".";
                    videoView.setVideoPath(path);
                    result = true;
                } else {
                    videoView.setVideoPath(path);
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Any path starting with http counts as not a file. Extensions match only in all-lower or
     * all-upper case, so a path ending in Mp4 returns false.
     */
    private boolean isVideoFile(String videoPath) {
        if (videoPath.startsWith("http")) {
            return false;
        }
        return videoPath.endsWith("mp4") || videoPath.endsWith("MP4")
                || videoPath.endsWith("3gp") || videoPath.endsWith("3GP")
                || videoPath.endsWith("rmvb") || videoPath.endsWith("RMVB")
                || videoPath.endsWith("flv") || videoPath.endsWith("FLV")
                || videoPath.endsWith("avi") || videoPath.endsWith("AVI")
                || videoPath.endsWith("mkv") || videoPath.endsWith("MKV");
    }

    /**
     * Starts the cast of videoUrl right after preparing, so the cast uses whatever path
     * setVideoPath stored last.
     */
    public void prepare() {
        videoView.prepare();
        startAiPlayback();
    }
    public void resetRender() {
        videoView.initRenders();
    }

    /**
     * Runs for each user drag step: keeps the bar visible with no timeout and restarts a 1 s
     * MSG_SEEK timer, so the real seek runs once the finger has been still for a second. The label
     * previews the target: progress 250 of 1000 on a 120000 ms video shows 00:30.
     */
    public void onProgressChange(int newProgress) {
        showControlBarFor(0);
        isDragging = true;
        mHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
        mHandler.removeMessages(MSG_SEEK);
        mHandler.sendEmptyMessageDelayed(MSG_SEEK, 1000);

        setCurrentProgress(newProgress);
        setTextViewTime((long) ((float) newProgress / progressMax * mDuration));
    }

    /**
     * Shows the bar with its 5 s auto-hide and fades out the centre button.
     */
    public void onStart() {
        videoView.start();
        showControlBar();
        showPlayingState();
    }

    /**
     * Keeps the bar up with no timeout while paused.
     */
    public void onPause() {
        videoView.pause();
        showControlBarFor(0);
        showPausedState();
    }

    /**
     * Passing the full duration puts the bar at its maximum, where setProgress then pins it and
     * shows the duration as elapsed time while the player is stopped.
     */
    public void onCompletion() {
        setProgress(videoView.getDuration());
        showControlBarFor(0);
        showCompletedState();
    }

    /**
     * Resets the bar and both labels to zero after stopping.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
        resetProgressViews();
    }

    /**
     * Pending messages are cleared before the player is released, so no queued tick or seek
     * reaches a released player.
     */
    public void onDestroy() {
        stopAiPlayback();
        mHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();
    }

    /**
     * Resets the centre button to full size first, then fades it out while growing it to 1.5x over
     * 500 ms.
     */
    private void showPlayingState() {
        resetPlayPauseLayout();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playControlImage.setImageResource(R.drawable.album_video_play_pause);
        playPauseLayout.animate().setDuration(500).alpha(0F).scaleX(1.5F).scaleY(1.5F).start();
    }

    private void showPausedState() {
        resetPlayPauseLayout();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playControlImage.setImageResource(R.drawable.album_video_play_play);
    }

    /**
     * Leaves the centre button visible at 1.5x with the restart image.
     */
    private void showCompletedState() {
        playPauseButton.setBackgroundResource(R.drawable.btn_video_restart);
        playControlImage.setImageResource(R.drawable.album_video_play_play);
        playPauseLayout.setVisibility(View.VISIBLE);
        playPauseLayout.setScaleX(1.5F);
        playPauseLayout.setScaleY(1.5F);
    }

    /**
     * Keeps the bar shown indefinitely and hides the centre button, restoring alpha and scale so a
     * later show starts from normal size.
     */
    public void hidePlayerOrPauseBtn() {
        showControlBarFor(0);
        playPauseLayout.setVisibility(View.GONE);
        playPauseLayout.setAlpha(1F);
        playPauseLayout.setScaleX(1F);
        playPauseLayout.setScaleY(1F);
    }

    private void resetPlayPauseLayout() {
        playPauseLayout.setVisibility(View.VISIBLE);
        playPauseLayout.setAlpha(1F);
        playPauseLayout.setScaleX(1F);
        playPauseLayout.setScaleY(1F);
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    /**
     * The total uses the cached mDuration, not the player's current duration.
     */
    private void setTextViewTime(long currentPosition) {
        totalTimeView.setText(formatTime(mDuration));
        currentTimeView.setText(formatTime(currentPosition));
    }

    /**
     * Input is milliseconds: 3725000 gives 3725 s, i.e. 1 h 2 min 5 s, formatted 01:02:05; under
     * an hour only minutes and seconds appear, so 125000 gives 02:05.
     */
    private String formatTime(long duration) {
        int totalSeconds = (int) (duration / progressMax);

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public int getCurrentProgress() {
        return seekBar.getProgress();
    }

    public void setCurrentProgress(int newProgress) {
        seekBar.setProgress(newProgress);
    }

    /**
     * Ends the drag, restarts polling and seeks to progress/1000 of mDuration: progress 500 on a
     * 90000 ms video seeks to 45000 ms.
     */
    public void seekTo() {
        isDragging = false;
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        long newPosition = (long) ((float) seekBar.getProgress() / progressMax * mDuration);
        videoView.seekTo((int) newPosition);
        setTextViewTime(newPosition);
    }

    /**
     * Reads the player's position and routes it through setProgress(int), whose return value the
     * polling tick uses.
     */
    public int setProgress() {
        int currentPosition = videoView.getCurrentPosition();
        return setProgress(currentPosition);
    }

    /**
     * Maps a millisecond position onto the 0..1000 bar: 45000 of 180000 ms gives 250. While
     * dragging it changes nothing and returns 0. Once the bar sits at 1000 and the player is not
     * playing, it stays there and the elapsed label shows the duration, keeping the completed view
     * intact. A non-positive duration leaves the bar as it was. Returns the input position.
     */
    public int setProgress(int currentPosition) {
        if (isDragging) {
            return 0;
        }

        int duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                long pos = (long) ((float) currentPosition / duration * progressMax);
                if (seekBar.getProgress() == progressMax && !videoView.isPlaying()) {

                    seekBar.setProgress(progressMax);
                } else {
                    seekBar.setProgress((int) pos);
                }
            }
        }
        totalTimeView.setText(formatTime(duration));
        if (seekBar.getProgress() == progressMax && !videoView.isPlaying()) {
            currentTimeView.setText(formatTime(duration));
        } else {
            currentTimeView.setText(formatTime(currentPosition));
        }
        return currentPosition;
    }

    /**
     * The visibility check keeps repeated calls from restarting the spinner; the percent label is
     * cleared and play controls stay disabled until hideVideoLoading.
     */
    public void showVideoLoading() {
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            setLoadingBackground(loadingImage, R.drawable.btn_video_loading);
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
            loadingImage.setAnimation(rotateAnimation);
            loadingImage.startAnimation(rotateAnimation);
            loadingPercentView.setText("");
            setPhayControlEnable(false);
        }
    }

    public void hideVideoLoading() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
            loadingImage.clearAnimation();
            setPhayControlEnable(true);
        }
    }

    /**
     * Parses the label written by setLoadingPercent: 42% gives 42; the empty text set by
     * showVideoLoading or any unparseable text gives 0.
     */
    public int getLoadingPercent() {
        int percent = 0;
        try {
            percent = Integer.valueOf(loadingPercentView.getText().toString().replace("%", ""));
        } catch (Exception e) {
        }
        return percent;
    }

    public void setLoadingPercent(int percent) {
        loadingPercentView.setText(percent + "%");
    }

    public void showControlBar() {
        showControlBarFor(CONTROL_BAR_TIMEOUT);
    }

    /**
     * With timeout 0 the bar stays until hidden; otherwise any pending hide is cancelled and a new
     * one scheduled. Showing the bar also restarts the progress loop, which is how onStart resumes
     * progress updates.
     */
    private void showControlBarFor(int timeout) {
        if (controlBarEnabled) {
            bottomControlLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
            if (timeout != 0) {
                Message msg = mHandler.obtainMessage(MSG_HIDE_CONTROL_BAR);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        } else {
            bottomControlLayout.setVisibility(View.GONE);
        }
    }

    public void hideControlBar() {
        bottomControlLayout.setVisibility(View.GONE);
    }

    private void resetProgressViews() {
        seekBar.setProgress(0);
        totalTimeView.setText("00:00");
        currentTimeView.setText("00:00");
    }

    private void setLoadingBackground(ImageView view, int id) {
        view.setBackgroundResource(id);
    }

    /**
     * Only user changes start the drag path; the bar updates made by setProgress also fire this
     * callback and are ignored here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            onProgressChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Acts only when all three CheckPictureActivity flags are set; the LeCast instance is fetched
     * lazily from the application context and then reused.
     */
    private void startAiPlayback() {
        if (CheckPictureActivity.IS_AI_MODE && CheckPictureActivity.IS_CONNECTED
                && CheckPictureActivity.IS_PLAY) {
            Log.v("videolog", "startAIPlay--videoUrl--:" + videoUrl);
            if (leCast == null) {
                leCast = LeCast.getInstance(getContext().getApplicationContext());
            }
            leCast.playVideo(videoUrl);
        }
    }

    /**
     * AI 同步播放
     */
    public void progressAIPlay(String path, int currentPosition) {
        // Same gate as startAiPlayback, but casts the given path from the given position; the log
        // line prints videoUrl, not path.
        if (CheckPictureActivity.IS_AI_MODE && CheckPictureActivity.IS_CONNECTED
                && CheckPictureActivity.IS_PLAY) {
            Log.v("videolog", "startAIPlay--videoUrl--:" + videoUrl);
            if (leCast == null) {
                leCast = LeCast.getInstance(getContext().getApplicationContext());
            }
            leCast.playVideo(path, currentPosition);
        }
    }

    /**
     * Logs every time, but stops the cast only under the same three flags.
     */
    private void stopAiPlayback() {
        Log.v("videolog", "stopAIPlay");
        if (CheckPictureActivity.IS_AI_MODE && CheckPictureActivity.IS_CONNECTED
                && CheckPictureActivity.IS_PLAY) {
            if (leCast == null) {
                leCast = LeCast.getInstance(getContext().getApplicationContext());
            }
            leCast.stopPlay();
        }
    }


    /**
     * Start and latest pointer coordinates of the current gesture, in view pixels.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;
    private float moveX = 0.0f;
    private float moveY = 0.0f;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gesture axis locked for the current touch: 0 not yet decided, 1 horizontal, 2 vertical in
     * the right half, 3 vertical in the left half; ACTION_UP resets it to 0.
     */
    private int orientation = 0;
    private int screenWidth = CommonUtil.getScreenWidth();
    private int screenHeight = CommonUtil.getScreenHeight();
    /**
     * Downs counted within one DOUBLE_TAP_INTERVAL window.
     */
    private int count = 0;
    private final int DOUBLE_TAP_INTERVAL = 300;
    private long lastDownTime = 0;
    private long lastUpTime = 0;
    private Handler handler;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("videolog", "PhoneVideoView-onTouchEvent");
        switch (event.getAction()) {
            // Each down posts a check 300 ms later. The first check to run reads count: 1 means a
            // single tap, 2 a double tap. It then removes every other pending callback on handler
            // and resets count, so a second tap's own check never runs. touchMoveListener is
            // called here without a null check.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                count++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count == 1) {
                            touchMoveListener.catchInitValue();
                        } else if (count == 2) {
                            touchMoveListener.onDoubleClick();
                        }
                        handler.removeCallbacksAndMessages(null);
                        count = 0;
                    }
                }, DOUBLE_TAP_INTERVAL);
                break;
            // Until the axis locks, a move counts only once it has travelled more than an eighth
            // of the screen width, e.g. 135 px on a 1080 px wide screen; after that every move is
            // forwarded on the locked axis, measured from the down point.
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                if (orientation != 0) {
                    dispatchTouchMove(orientation, downX, downY, moveX, moveY);
                } else {
                    int value = calculateSlideDistance(downX, downY, moveX, moveY);
                    if (value > (screenWidth / 8)) {
                        orientation = resolveOrientation(downX, downY, moveX, moveY);
                        dispatchTouchMove(orientation, downX, downY, moveX, moveY);
                    }
                }
                break;
            // Reports the final displacement with the same flags and ratios as dispatchTouchMove,
            // using the last move coordinates, then unlocks the axis for the next gesture.
            case MotionEvent.ACTION_UP:

                if (null != touchMoveListener) {
                    if (orientation == 1) {
                        if (null != touchMoveListener) {
                            touchMoveListener.onMoveDone(orientation, (moveX > downX ? true : false), Math.abs(moveX - downX) / screenHeight);
                        }
                    } else if (orientation == 2 || orientation == 3) {
                        if (null != touchMoveListener) {
                            touchMoveListener.onMoveDone(orientation, moveY < downY ? true : false, Math.abs(moveY - downY) / screenWidth);
                        }
                    }
                }
                orientation = 0;
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Horizontal moves report true when moving right, with the x offset over screenHeight as the
     * ratio; vertical ones report true when moving up, with the y offset over screenWidth, so 216
     * px up on a 1080 px width gives true and 0.2.
     */
    private void dispatchTouchMove(int orientation, float x, float y, float X, float Y) {
        Log.v("videolog", "orientation-->" + orientation + "--X-->" + X + "--x-->" + x + "--Y-->" + Y + "--y-->" + y);

        if (orientation == 1) {
            if (null != touchMoveListener) {
                touchMoveListener.onTouchMove(orientation, (X > x ? true : false), Math.abs(X - x) / screenHeight);
            }
        } else if (orientation == 2 || orientation == 3) {
            if (null != touchMoveListener) {
                touchMoveListener.onTouchMove(orientation, Y < y ? true : false, Math.abs(Y - y) / screenWidth);
            }
        }
    }

    /**
     * Returns 0 when the start or current y is less than an eighth of screenWidth or beyond seven
     * eighths of it, so gestures there never lock an axis; otherwise returns the straight-line
     * distance in pixels.
     */
    private int calculateSlideDistance(float x, float y, float X, float Y) {
        int distance = 0;
        if (y < screenWidth / 8) {
            return 0;
        }
        if (y > screenWidth * 7 / 8) {
            return 0;
        }
        if (Y < screenWidth / 8) {
            return 0;
        }
        if (Y > screenWidth * 7 / 8) {
            return 0;
        }
        distance = (int) (Math.sqrt((X - x) * (X - x) + (Y - y) * (Y - y)));
        return distance;
    }

    private int resolveOrientation(float x, float y, float X, float Y) {
        int orientation = 0;

        // Returns 1 when horizontal movement dominates. Otherwise returns 3 if the start x is less
        // than half the screen width, else 2.
        if (Math.abs(X - x) > Math.abs(Y - y)) {
            orientation = 1;
        } else if (x < screenWidth / 2) {
            orientation = 3;
        } else {
            orientation = 2;
        }
        return orientation;
    }

    private OnTouchMoveListener touchMoveListener;

    public void setOnTouchMoveListener(OnTouchMoveListener onTouchMoveListener) {
        touchMoveListener = onTouchMoveListener;
    }

    /**
     * Orientation values follow resolveOrientation: 1 horizontal, 2 vertical on the right half, 3
     * vertical on the left half; ratio is a fraction of the screen size, not a pixel count.
     */
    public interface OnTouchMoveListener {
        /*
        orientation=1：
        left 表示手指向左还是向右运动
        ratio 表示手指移动的比例
         */
        void onTouchMove(int orientation, boolean left, float ratio);

        /*
        orientation=1：
        direction 表示手指向左还是向右运动
        ratio 表示手指移动的比例*/
        void onMoveDone(int orientation, boolean direction, float ratio);

        //点击两下
        void onDoubleClick();

        //点击一下时获取初始值
        void catchInitValue();


    }
}
