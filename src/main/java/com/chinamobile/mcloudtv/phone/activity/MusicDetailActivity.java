/*
 * Plays one audio file, whose name and path arrive as intent extras, through the shared
 * AudioPlayer singleton, and keeps the screen buttons, cover animation, seek bar and a
 * custom-layout notification in step with the play state. afterInitView registers a receiver for
 * notification buttons and screen or system-dialog broadcasts, then calls togglePlay. On the first
 * start, togglePlay calls loadTrack, which posts playFile 500 ms later on playHandler. A Timer
 * polls the MediaPlayer every 200 ms to move the seek bar unless the user is dragging it.
 * isPlaying and hasStarted decide whether togglePlay pauses, resumes or loads, and onDestroy
 * undoes the receiver, handler, timer, audio focus, player and notification in turn.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：   音乐详情界面
 */
public class MusicDetailActivity extends BasePhoneActivity {

    /**
     * Log tag passed to TvLogger in the seek bar listener and the progress timer.
     */
    public static final String TAG = MusicDetailActivity.class.getSimpleName();

    // 传入的参数  音乐名  音乐地址：播放音乐时，需要的参数
    public static final String MUSIC_FILE_NAME = "music_file_name";
    /**
     * Extra key for the local path; afterInitView copies it into filePath, and loadTrack plays it
     * only when it names an existing regular file.
     */
    public static final String MUSIC_FILE_PATH = "music_path";
    public static final String MUSIC_DATA = "music_data";

    /**
     * Set to this in beforeInitView; used for the notification builder, the network check, the
     * dialog and toasts.
     */
    private Context mContext;

    private RelativeLayout playControllerLayout;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView musicNameView;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private SeekBar progressSeekBar;
    private ImageView playModeButton;

    /**
     * Its left button stops the player, removes the notification and finishes the activity.
     */
    private TopTitleBar titleBar;
    //进度条时间更新Timer。
    private Timer progressTimer;

    /**
     * Rebuilt from scratch on every setNotification call, then posted under NOTIFICATION_ID.
     */
    private Notification notification;

    /**
     * The channel is created under this id in createNotificationChannel and looked up by the same
     * id in setNotification on API 26 and above, so the two must match.
     */
    public static final String CHANNEL_ID = "music";
    /**
     * One fixed id for posting and cancelling, so each setNotification replaces the previous
     * notification and cancleNotification removes it.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Static and assigned in beforeInitView, so the value set by the most recently created
     * instance is seen by every instance.
     */
    public static NotificationManager manager;
    /**
     * Replaced in each setNotification call; it becomes the notification's contentView.
     */
    private RemoteViews remoteViews;

    /**
     * These action strings are used twice: as broadcast intents behind the notification buttons in
     * setNotification, and as filter actions in registerReceiver. Changing one without the other
     * stops the button from reaching controlReceiver.
     */
    public static final String PLAY = "com.chinamobile.mcloudmobile2.album.musicdetail.PLAY";
    public static final String NEXT = "com.chinamobile.mcloudmobile2.album.musicdetail.NEXT";
    public static final String PREVIOUS = "com.chinamobile.mcloudmobile2.album.musicdetail.PREVIOUS";
    public static final String CLOSE = "com.chinamobile.mcloudmobile2.album.musicdetail.CLOSE";
    public static final String OPEN_APP = "com.chinamobile.mcloudmobile2.album.musicdetail.OPEN_APP";

    /**
     * 当前播放位置。MediaPlayer.getCurrentPosition()也能实时获取当前位置，但需要处于播放状态。
     */
    private static int playPosition;
    /**
     * 当前播放列表位置。
     */
    private int playIndex = 0;
    /**
     * 是否正在拖动进度条。
     */
    private boolean isSeeking;
    /**
     * 播放一次就停止。
     */
    private static final int MODE_ORDER = 1;
    /**
     * 随机播放。
     */
    private static final int MODE_RANDOM = 2;
    /**
     * 单曲循环。
     */
    private static final int MODE_SINGLE = 3;

    /**
     * 播放模式。
     */
    private static int playMode = MODE_RANDOM;

    /**
     * Obtained in beforeInitView; requestFocus and onDestroy use it to request and abandon focus
     * with audioFocusListener.
     */
    private AudioManager audioManager;

    /**
     * The state the user asked for, flipped by togglePlay; the completion, error and prepared
     * callbacks check it before acting.
     */
    private boolean isPlaying;

    /**
     * Both read from the launching intent in afterInitView and used only by loadTrack.
     */
    private String fileName;
    private String filePath;

    /**
     * False until the first resume in togglePlay, which then calls loadTrack; reInitPlayer clears
     * it so the next play loads the track again.
     */
    private boolean hasStarted;

    // 在当前应用是否在后台运行
    private boolean inBackground = false;

    /**
     * Built once in showNetworkDialog and reused afterwards, so its continue listener keeps the
     * url captured by the first call.
     */
    private CustomConfirmDialog networkDialog;

    /**
     * Created with the activity on the main thread; it carries the delayed playFile run. onDestroy
     * clears it so a pending run cannot start playback after teardown.
     */
    private final Handler playHandler = new Handler();

    @Override
    public int getContentLayout() {
        return R.layout.activity_music_detail;
    }

    @Override
    public void beforeInitView() {
        // Runs before the views exist; the audio and notification services must be ready before
        // afterInitView calls togglePlay.
        mContext = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 初始化通知栏服务
        manager = (NotificationManager) mContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // 判断系统版本号，如果大于等于26，则需要创建通知渠道
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel has to exist before setNotification fetches it by CHANNEL_ID on API 26
            // and above.
            createNotificationChannel();
        }
    }

    @Override
    public void initView() {
        // Binds every view field; bindListener, togglePlay and the notification text all depend on
        // these being found in the layout.
        titleBar = findViewById(R.id.top_title_bar);
        playControllerLayout = findViewById(R.id.music_play_controller);
        leftIconView = findViewById(R.id.home_playing_music_left_ic);
        rightIconView = findViewById(R.id.home_playing_music_right_ic);
        musicNameView = findViewById(R.id.home_playing_music_name);
        previousButton = findViewById(R.id.home_btn_pre_music);
        playPauseButton = findViewById(R.id.home_btn_play_or_pause_music);
        nextButton = findViewById(R.id.home_btn_next_music);
        progressSeekBar = findViewById(R.id.home_music_seekbar);
        playModeButton = findViewById(R.id.home_btn_recycle_style);
    }

    @Override
    public void afterInitView() {
        //注册一个广播，监听通知栏的播放控制
        registerReceiver();
        // Created here so the first startProgressTimer call reuses this Timer instead of building
        // a new one.
        progressTimer = new Timer();
        fileName = getIntent().getStringExtra(MUSIC_FILE_NAME);
        filePath = getIntent().getStringExtra(MUSIC_FILE_PATH);
        // isPlaying is still false, so this takes the start branch and begins playback as soon as
        // the screen opens.
        togglePlay();
    }

    @Override
    public void bindListener() {
        // The four buttons use this activity as their listener; onClickEvent below dispatches on
        // the view id.
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is skipped when CommonUtil.isFastClick() returns true.
                if (!CommonUtil.isFastClick()) {
                    // The player is stopped and the notification removed before finishing;
                    // onDestroy repeats both steps.
                    AudioPlayer.getInstance().stopPlay();
                    cancleNotification();
                    finish();
                }

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Each button id maps to one handler; any other id is ignored.
        switch (v.getId()) {
            case R.id.home_btn_pre_music:
                playPrevious();
                break;
            case R.id.home_btn_play_or_pause_music:
                togglePlay();
                break;
            case R.id.home_btn_next_music:
                playNext();
                break;
            case R.id.home_btn_recycle_style:
                cyclePlayMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TvLogger.e("tracer", "MusicDetailActivity onstart");
        // Cleared on return to the foreground; onStop and controlReceiver set it again.
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtilsFile.e("tracer", "MusicDetailActivity onstop");
        inBackground = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtilsFile.e("tracer", "MusicDetailActivity ondestroy");
        // The receiver is unregistered first, so no notification broadcast can restart playback
        // during the rest of the teardown.
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }
        // Removes the pending delayed playFile run, if any, from loadTrack.
        playHandler.removeCallbacksAndMessages(null);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Focus is abandoned before the player stops, so audioFocusListener gets no further loss
        // callbacks for this activity.
        audioManager.abandonAudioFocus(audioFocusListener);
        AudioPlayer.getInstance().stopPlay();
        cancleNotification();
    }

    /**
     * Registered in afterInitView and unregistered in onDestroy, so it receives broadcasts only
     * while this activity exists. System broadcasts only set inBackground; the custom actions
     * drive playback.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TvLogger.e("------------------>", "action: " + action);
            // The "reason" extra separates the home key from the recent-apps key; only "homekey"
            // marks the app as in the background.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        //Home键
                        inBackground = true;
                    } else if (reason.equals("recentapps")) {
                        //多任务键

                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

                // Screen on, screen off and user-present all set inBackground to true.
                inBackground = true;

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 关屏
                inBackground = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                inBackground = true;
            } else if (PREVIOUS.equals(action)) {
                // The previous, play and next notification buttons run the same handlers as the
                // on-screen buttons.
                playPrevious();
            } else if (PLAY.equals(action)) {
                togglePlay();
            }else if (NEXT.equals(action)){
                playNext();
            }else if (CLOSE.equals(action)){
                TvLogger.e("--------------------->","11111111111111111111111");
                // CLOSE only removes the notification; the player is not stopped here.
                if (manager!=null){
                    manager.cancel(NOTIFICATION_ID);
                }

            }else if (OPEN_APP.equals(action)){
                // MainActivity is started only when the app's process is not in the foreground.
                if (!isRunningForeground()){
                    Intent intent1 = new Intent(BootApplication.getAppContext(), MainActivity.class);
                    startActivity(intent1);
                }
            }else if("exit_slid_play".equals(action)){
                // The "exit_slid_play" broadcast resets the player and the screen through
                // reInitPlayer.
                reInitPlayer();
            }
        }
    };

    /**
     * Progress is in milliseconds, because the progress timer sets the maximum to the track
     * duration.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While this is true the progress timer skips its updates, so the thumb is not pulled
            // back under the user's finger.
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            try {
                // The released position is stored in playPosition and passed straight to seekTo;
                // any exception from the player is logged and the seek is dropped.
                playPosition = seekBar.getProgress();

                if (AudioPlayer.getInstance().getMediaPlayer() != null) {
                    AudioPlayer.getInstance().getMediaPlayer().seekTo(playPosition);
                }
            } catch (Exception e) {
                TvLogger.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * 提供静态接口，方便启动该activity
     *
     * @param activity
     */
    public static void startActivity(Activity activity, String fileName, String filePath) {
        // Static entry point; both extras are set here, and any Throwable from starting the
        // activity is printed rather than thrown.
        try {
            Intent intent = new Intent(activity, MusicDetailActivity.class);
            intent.putExtra(MUSIC_FILE_NAME, fileName);
            intent.putExtra(MUSIC_FILE_PATH, filePath);
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void registerReceiver() {
        // One filter covers the system broadcasts and the custom actions, so a single receiver
        // handles all of them.
        IntentFilter intentFilter = new IntentFilter(
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);  //当屏幕锁屏的时候才能监听到
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(PREVIOUS);
        intentFilter.addAction(PLAY);
        intentFilter.addAction(NEXT);
        intentFilter.addAction(CLOSE);
        intentFilter.addAction(OPEN_APP);
        intentFilter.addAction("exit_slid_play");
        // This is the framework's two-argument Context.registerReceiver, not the no-argument
        // method it sits in.
        registerReceiver(controlReceiver, intentFilter);
    }

    /**
     * 上一首按钮的处理。
     */
    private void playPrevious() {
    }

    /**
     * 播放或暂停。
     */
    private void togglePlay() {
        // Pause branch: the player is paused, and the timer is cancelled and set to null so it
        // stops polling.
        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.music_ic_play);
            isPlaying = false;
            AudioPlayer.getInstance().pausePlay();

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            updateCoverIcons(isPlaying);
            // The notification is rebuilt with the play icon and the current title; the artist
            // text is always empty here.
            setNotification(isPlaying,musicNameView.getText().toString(),"");
        } else {
            // The resume branch runs only if audio focus is granted; otherwise isPlaying and the
            // button icon stay unchanged.
            if (requestFocus()){
                // Reset to 0 on every resume, since only one file is played.
                playIndex = 0;
                playPauseButton.setImageResource(R.drawable.music_ic_pause);

                isPlaying = true;
                // The first start loads the file. Later starts resume the paused player, unless
                // getmPlayer() is null, in which case the file is loaded again.
                if (!hasStarted) {
                    loadTrack(playIndex);
                    hasStarted = true;
                } else {
                    if (AudioPlayer.getInstance().getmPlayer() == null) {
                        loadTrack(playIndex);
                    } else {
                        AudioPlayer.getInstance().startPlay();
                        // After a pause progressTimer is null, so startProgressTimer creates a new
                        // Timer and stores it in the field.
                        startProgressTimer(progressTimer);

                        updateCoverIcons(isPlaying);
                        setNotification(isPlaying,musicNameView.getText().toString(),"");
                    }

                }
                onPlayIndexChanged(playIndex);
            }
        }
    }

    private void onPlayStateChanged(boolean isPlaying) {

    }

    private void onPlayIndexChanged(int index) {

    }

    /**
     * 下一首按钮的处理。
     */
    private void playNext() {
    }

    /**
     * 切换播放模式。顺序->随机->单曲循环。
     */
    private void cyclePlayMode() {
        // Cycles order → random → single → order. playMode is static and starts at MODE_RANDOM, so
        // the first tap switches to single; the mode persists for the life of the process.
        switch (playMode) {
            case MODE_ORDER:
                playMode = MODE_RANDOM;
                playModeButton.setImageResource(R.drawable.music_ic_random);
                prepareRandomOrder();
                break;
            case MODE_RANDOM:
                playMode = MODE_SINGLE;
                playModeButton.setImageResource(R.drawable.music_ic_single);
                break;
            case MODE_SINGLE:
                playMode = MODE_ORDER;
                playModeButton.setImageResource(R.drawable.music_ic_order);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到随机播放时调用。
     */
    private void prepareRandomOrder() {

    }

    /**
     * 播放结束后的处理。
     */
    private void onPlaybackStopped() {
    }

    /**
     * 停止播放。
     */
    private void stopPlayback(boolean showList) {
        // Cancels and purges the timer, resets the bar and playPosition to 0, and stops the
        // player. With showList true it then reloads the track at playIndex.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }

        progressSeekBar.setProgress(0);
        playPosition = 0;
        if (isPlaying) {
            AudioPlayer.getInstance().pausePlay();
        }
        AudioPlayer.getInstance().stopPlay();

        if (showList) {
            loadTrack(playIndex);
        }
    }

    /**
     * Shows fileName and plays filePath only when it is non-empty and names an existing regular
     * file. If filePath is null, new File throws a NullPointerException, which is caught below, so
     * no notification is posted.
     */
    private void loadTrack(int showList) {
        try {
            String url = filePath;
            musicNameView.setText(fileName);
            File file = new File(url);
            // The check starts with the empty-string test, so an empty path goes straight to the
            // else branch without relying on File's behaviour for "".
            if (!url.equals("") && file.exists() && file.isFile()) {
                // Playback begins 500 ms later through the activity's main-thread Handler.
                // The notification is posted again at that point with the updated state.
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFile(file);
                        setNotification(isPlaying,musicNameView.getText().toString(),"");
                    }
                }, 500);
            } else {
                // Without a network a toast is shown and isPlaying is cleared; with a network
                // present this branch does nothing more.
                if (!NetworkUtil.checkNetwork(mContext)){
                    MessageHelper.showInfo(getApplicationContext(),
                        getString(R.string.upload_not_net),
                        Toast.LENGTH_LONG);
                    isPlaying = false;
                    onPlaybackStopped();
                }
            }
            // Posted at once with the current isPlaying; for a local file it is posted again when
            // the delayed run fires.
            setNotification(isPlaying,musicNameView.getText().toString(),"");
        } catch (Throwable throwable) {
            // Any Throwable, including the null-path case, is only printed; the UI keeps whatever
            // state togglePlay already set.
            throwable.printStackTrace();
        }
    }

    /**
     * Asks for focus again; if focus is not granted nothing is played.
     */
    private void playFile(File file){
        if (requestFocus()){
            // The config is built from the application context, so the player holds no reference
            // to this activity.
            PlayConfig build = PlayConfig.file(this.getApplicationContext(), file).build();
            AudioPlayer.getInstance().play(build, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // On completion the bar stops taking clicks and playPosition returns
                            // to 0; isPlaying is left as it was.
                            progressSeekBar.setClickable(false);
                            playPosition = 0;
                            onPlaybackStopped();
                        }
                    },
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Errors are handled only while isPlaying is true, and the toast
                            // appears only in single-loop mode.
                            if (isPlaying) {
                                if (playMode == MODE_SINGLE) {
                                    MessageHelper.showInfo(getApplicationContext(),
                                        getString(R.string.music_play_error_stop),
                                        Toast.LENGTH_LONG);
                                }
                                progressSeekBar.setClickable(false);
                                playPosition = 0;
                                onPlaybackStopped();
                            }
                            // Returning true tells MediaPlayer the error was handled, so it does
                            // not also call the completion listener.
                            return true;
                        }
                    });
            // Progress polling and the animated covers start only if the user has not paused in
            // the 500 ms since loadTrack.
            if (isPlaying) {
                AudioPlayer.getInstance().getMediaPlayer();
                startProgressTimer(progressTimer);
                progressSeekBar.setClickable(true);
                updateCoverIcons(isPlaying);
            }
        }
    }

    /**
     * 播放指定曲目,手机音乐播放逻辑。
     *
     * @param url 播放地址
     */
    private void playUrl(final String url) {
        // Checks run in order: empty url, no network, mobile-data confirmation, then audio focus.
        // Only the last branch starts the player.
        if (TextUtils.isEmpty(url)) {
            onPlaybackStopped();
        } else {
            if (!NetworkUtil.checkNetwork(this.getApplicationContext())) {
                MessageHelper.showInfo(getApplicationContext(),getString(R.string.music_network_erro),
                    Toast.LENGTH_LONG);
            } else if (!SharedPrefManager.getBoolean("play_setting_flag",false)&&1!=NetworkUtils.getNetWorkState(this.getApplicationContext())){
                showNetworkDialog(url);
            }else if (requestFocus()){
                PlayConfig build = null;
                // In single-loop mode the config asks for looping, and the completion listener
                // below also restarts the player.
                if (playMode == MODE_SINGLE) {
                    build = PlayConfig.url(url).looping(true).build();
                } else {
                    build = PlayConfig.url(url).build();
                }
                // The prepared player starts only if isPlaying is still true, so a pause during
                // preparation keeps it from starting.
                AudioPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (isPlaying) {
                            AudioPlayer.getInstance().getMediaPlayer();
                            progressSeekBar.setClickable(true);
                            updateCoverIcons(isPlaying);
                            mp.start();
                        }
                    }
                });
                AudioPlayer.getInstance().play(build, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                progressSeekBar.setClickable(false);
                                playPosition = 0;
                                // In single-loop mode mp.start() replays the same track; other
                                // modes fall through to onPlaybackStopped.
                                if (playMode == MODE_SINGLE) {
                                    mp.start();
                                } else {
                                    onPlaybackStopped();
                                }
                            }
                        },
                        new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // For what -38 with extra 0 the player is simply started again
                                // instead of being treated as stopped.
                                if (what==-38&&extra==0){
                                    mp.start();
                                }else {
                                    if (isPlaying) {
                                        progressSeekBar.setClickable(false);
                                        playPosition = 0;
                                        if (playMode == MODE_SINGLE) {
                                            MessageHelper.showInfo(getApplicationContext(), getString(R.string.music_play_error_stop));
                                        } else {
                                            onPlaybackStopped();
                                        }
                                    }
                                }
                                return true;
                            }
                        });
                // Started before preparation finishes; the timer moves the bar only while
                // player.isPlaying() is true, so the bar stays still until then.
                startProgressTimer(progressTimer);
            }
        }
    }

    /**
     * Playing shows the two animated GIF covers loaded without cache; paused or stopped shows the
     * two static images.
     */
    private void updateCoverIcons(boolean isPlaying) {
        if (isPlaying) {
            GlideUtils.loadGifWithoutCache(this,leftIconView , R.drawable.music_ic_playmusic_left);
            GlideUtils.loadGifWithoutCache(this,rightIconView , R.drawable.music_ic_playmusic_right);
        } else {
            leftIconView.setImageResource(R.drawable.music_ic_nomusicplay_left);
            rightIconView.setImageResource(R.drawable.music_ic_nomusicplay_right);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; one of its two buttons must be
     * pressed.
     */
    private void showNetworkDialog(final String url){
        if (networkDialog==null){
            networkDialog = new CustomConfirmDialog(mContext, R.style.CustomDialog,
                R.layout.music_custom_confrim_dialog);
            networkDialog.setCancelable(false);
            // The confirm button, labelled as stop, cancels playback in the UI and closes the
            // dialog.
            networkDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消播放
                    isPlaying = false;
                    updateCoverIcons(isPlaying);
                    playPauseButton.setImageResource(R.drawable.music_ic_play);
                    networkDialog.dismiss();
                }
            });
            // The other button saves the flag and calls playUrl again, which then skips the dialog
            // check.
            networkDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //继续播放
                    SharedPrefManager.putBoolean("play_setting_flag",true);
                    playUrl(url);
                }
            });
            networkDialog.setTitle(getString(R.string.music_play_network_notice_title));
            networkDialog.setMsg(getString(R.string.music_play_network_notice_content));
            networkDialog.setConfirm(getString(R.string.music_play_network_notice_stop));
        }
        networkDialog.show();
    }

    /**
     * 开始更新进度条进度的timer。
     */
    private void startProgressTimer(Timer oldTimer) {
        // Callers cancel a Timer and set the field to null before calling this again, so a
        // cancelled Timer is never scheduled; a null argument gets a fresh Timer stored in the
        // field.
        if (oldTimer == null) {
            oldTimer = new Timer();
        }
        progressTimer = oldTimer;
        // The first tick comes 200 ms after scheduling, then one every 200 ms, run by the Timer's
        // own thread. If null is passed, a new Timer is created and stored in the field.
        oldTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. Example: duration 180000 and position 45000 set
                // max 180000 and progress 45000; a position at or past the duration resets
                // progress to 0.
                if (!isSeeking) {
                    try {
                        MediaPlayer player = AudioPlayer.getInstance().getMediaPlayer();
                        if (player != null && player.isPlaying()) {
                            int totalDuration = player.getDuration();
                            int currentPosition = player.getCurrentPosition();
                            if (totalDuration > currentPosition) {
                                progressSeekBar.setMax(totalDuration);
                                progressSeekBar.setProgress(currentPosition);
                            } else {
                                progressSeekBar.setProgress(0);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the player during polling resets the bar to 0 and is
                        // logged; the timer keeps running.
                        progressSeekBar.setProgress(0);
                        TvLogger.e(TAG, e.getMessage());
                    }
                }
            }
        }, 200, 200);
    }

    /**
     * 重置播放器状态并停止播放。
     */
    public void reInitPlayer() {
        // Acts only if a player exists. It clears the timer, indexes and flags, resets the screen
        // to a placeholder title with the play icon, and stops the player; with hasStarted false,
        // the next togglePlay loads the file again.
        if (AudioPlayer.getInstance().getmPlayer() != null) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
            }
            progressSeekBar.setProgress(0);
            playPosition=0;
            playIndex = 0;
            isPlaying = false;
            hasStarted = false;
            updateCoverIcons(false);
            musicNameView.setText("歌曲名称");
            playPauseButton.setImageResource(R.drawable.music_ic_play);
            if (isPlaying) {
                AudioPlayer.getInstance().pausePlay();
            }
            AudioPlayer.getInstance().stopPlay();
        }
    }

    /**
     * Only a permanent loss acts. It forces isPlaying to true so togglePlay takes its pause
     * branch, which pauses the player, cancels the timer and updates the icons and notification;
     * focus is then abandoned.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener(){
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 获得焦点
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    isPlaying = true;
                    togglePlay();
                    audioManager.abandonAudioFocus(audioFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 临时丢失焦点
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 丢失焦点小声
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // 临时获得焦点
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Requests permanent focus on STREAM_MUSIC; true only when the request returns
     * AUDIOFOCUS_REQUEST_GRANTED, since a delayed grant is not requested.
     */
    private boolean requestFocus() {
        int ret = audioManager.requestAudioFocus(
            audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Scans the running processes for one with IMPORTANCE_FOREGROUND whose name equals this app's
     * processName; the first match returns true.
     */
    public boolean isRunningForeground() {
        BootApplication.getAppContext();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        String cureentPackageName = getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo process : tasks) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                currentInfo = process;
                if (currentInfo.processName.equals(cureentPackageName)){
                    TvLogger.d("EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }

        TvLogger.d("EntryActivity isRunningBackGround");
        return false;
    }

    /**
     *
     * 添加通知的样式
     */
    public void setNotification(boolean state,String name,String singer) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = manager.getNotificationChannel(CHANNEL_ID);
            manager.createNotificationChannel(mChannel);
            mChannel.setSound(null, null);
            if (mChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                //如果用户未开启通知
                CustomToast.show(mContext,
                    R.string.home_text24_music_notify,
                    R.drawable.filemusic_ic_downloadfailed);
            }
            // Auto-cancel and alert-once settings go on the builder; the visible layout is
            // replaced below by the RemoteViews.
            notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(name)
                .setContentText(singer)
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置最高优先级在android8.0以上不会起作用
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .build();
        } else {
            //android8以下创建方式
            notification = new Notification();
            //设置通知栏显示内容
            notification.icon = R.mipmap.ic_launcher;
            // The pre-26 branch sets the icon, ticker, priority, time and auto-cancel directly on
            // a bare Notification.
            notification.tickerText = name;
            //设置通知优先级
            notification.priority = Notification.PRIORITY_HIGH;
            notification.when = System.currentTimeMillis();

            //点击后自动取消
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        // The custom layout shows the name and singer; each button sends its own broadcast action
        // back to controlReceiver.
        remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.phone_music_notify);
        remoteViews.setTextViewText(R.id.music_name,name);
        remoteViews.setTextViewText(R.id.music_singer,singer);

        if (state){
            remoteViews.setImageViewResource(R.id.music_control_btn, R.drawable.ic_suspend);
        }else{
            remoteViews.setImageViewResource(R.id.music_control_btn, R.drawable.ic_play);
        }

        Intent previousIntent = new Intent(PREVIOUS);
        // All five PendingIntents use request code 0, but their different actions make the intents
        // distinct, so FLAG_UPDATE_CURRENT does not merge them.
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(mContext,0,previousIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_previous_btn,previousPendingIntent);

        Intent playIntent = new Intent(PLAY);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(mContext,0,playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_control_btn,playPendingIntent);

        Intent nextIntent = new Intent(NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(mContext,0,nextIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_next_btn,nextPendingIntent);


        Intent closeIntent = new Intent(CLOSE);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(mContext,0,closeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_close_btn,closePendingIntent);

        Intent openAppIntent = new Intent(OPEN_APP);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(mContext,0,openAppIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Both the top area and the control area of the notification send OPEN_APP.
        remoteViews.setOnClickPendingIntent(R.id.notify_top_layout,openPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notify_control_layout,openPendingIntent);

        Log.e("notifier", Build.BRAND);
        Log.e("notifier",Build.MODEL );
        // On one specific device model the notification is built but never posted; everywhere else
        // it replaces the previous one under NOTIFICATION_ID.
        if (!Build.MODEL.equals("CMCC M670")){
            notification.contentView = remoteViews;
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 创建渠道，添加到通知管理器
     */
    @TargetApi(26)
    public void createNotificationChannel(){
        // The channel uses minimum importance and no sound. Creating it again with the same id, as
        // setNotification does, does not change its importance.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"开始播放音乐",NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setSound(null,null);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * 移除通知栏，在activity onDestroy 时调用
     */
    public void cancleNotification() {
        // The null guard covers calls made before beforeInitView has assigned manager.
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
