/*
 * Plays one video full screen, either from a local path or from a stream address obtained through
 * a watch-URL request, and lets the user switch among high, standard and smooth streams. The
 * chosen quality is stored in shared preferences and reused on later launches. On a player error,
 * the activity falls back along the quality list in the order the streams were added, or shows a
 * retry dialog. Touch gestures on the video view seek, change window brightness or change volume,
 * relative to baselines captured when each gesture starts. Two accelerometer listeners and the
 * system auto-rotate setting drive the requested orientation, and a main-thread handler receives
 * the sensed angles as well as timed popup and tip messages.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.OnVideoPlayingListener;
import com.chinamobile.mcloudtv.phone.customview.PhoneVideoView;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.phone.customview.TopTitlePopupWindow;
import com.chinamobile.mcloudtv.phone.customview.VideoVoiceProgress;
import com.chinamobile.mcloudtv.phone.customview.cropView.CustomVideoPlayErrorDialog;
import com.chinamobile.mcloudtv.phone.model.GetWatchFileModel;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.util.AudioManagerHelper;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @Description: 视频播放
 */
public class PictureVideoPlayActivity extends PictureBaseActivity implements OnVideoPlayingListener
        , IMediaPlayer.OnBufferPercentUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    public static final String TAG = "PictureVideoPlayActivity";

    /**
     * Intent extra key that selects the layout variant. beforeInitView defaults it to
     * TYPE_PLAY_NORMAL_VIDEO when it is absent or empty, and the movie-album variant replaces the
     * player control bar with the bottom function bar.
     */
    public static final String PLAY_VIDEO_TYPE_KEY = "play_video_type_key";
    public static final String TYPE_PLAY_MOVIE_ALBUM = "type_play_movie_album";
    public static final String TYPE_PLAY_NORMAL_VIDEO = "type_play_normal_video";


    /**
     * Message code that OrientationSensorListener uses to post a sensed angle to the handler. arg1
     * carries the angle in degrees, or -1 when it is unknown.
     */
    public static final int PORT = 888;

    /**
     * Flipped by each catchInitValue call, that is, at the start of every gesture, so the control
     * bars alternate between shown and hidden.
     */
    private boolean controlsVisible = true;

    private TextView modeText;

    /**
     * Parallel lists filled by chooseStreamUrl. Index i gives the popup title, stream URL and mode
     * value of one available quality, in the order high, standard, smooth, with absent qualities
     * skipped.
     */
    private List<String> modeTitles, modeUrls;
    private List<Integer> modeValues;
    private TopTitlePopupWindow modePopup;
    private Drawable moreDrawable, upDrawable;
    private TextView modeTipText;

    private int screenWidth;
    private int screenHeight;
    private PhoneVideoView videoView;
    private AudioManagerHelper audioHelper;
    private View lightLayout;
    private ProgressBar lightProgress;
    private VideoVoiceProgress voiceProgress;

    private ImageView backButton;
    /**
     * Baselines captured in catchInitValue. Gesture deltas are added to or subtracted from these,
     * not from the current value, so repeated move callbacks in one drag do not accumulate.
     */
    private int startProgress;
    private int currentVolume = 0;
    private int startBrightness = 0;

    private View guideLayout1, guideLayout2;
    private View bottomBar;
    private TextView downloadButton, deleteButton, shareButton;
    private ImageView fullScreenButton;

    private String videoPath;

    /**
     * Counts consecutive onPlaying(false) callbacks and is reset to 0 when playback is reported
     * again.
     */
    private int loadingCounter;
    private boolean resumeLoading;
    private Sensor sensor;
    private SensorManager sensorManager;
    private OrientationSensorListener orientationListener;
    /**
     * Second accelerometer registration, used only after a manual orientation toggle, to wait
     * until the device is physically turned to match the new layout.
     */
    private SensorManager rotationSensorManager;
    private Sensor rotationSensor;
    private OrientationSensorListener2 rotationListener;
    private RelativeLayout topControlLayout;
    private ContentObserver settingObserver;

    private ContentResolver mContentResolver;

    private boolean pendingSwitch;
    /**
     * Shared-preference key holding the last quality picked from the popup. Reads return -1 when
     * nothing is stored.
     */
    private final String sharedPrefModeKey = "sharedpref_mode_key";
    private boolean hasLocalPath;
    /**
     * Set when a landscape configuration change closed a visible popup, so that message 666
     * reopens it.
     */
    private boolean popupPendingShow;
    private CustomVideoPlayErrorDialog errorDialog;
    /**
     * current state: true---sensed to be portrait; false---sensed to bo landscape.
     */
    private boolean isSensedPortrait = true;
    /**
     * current state: true---portrait mode; false---landscape mode.
     */
    private boolean isPortraitMode = true;
    /**
     * Handler to switch the responding activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Three message codes are handled. PORT carries a sensed angle, 666 re-shows the
            // quality popup after a rotation, and 999 hides the switch tip two seconds after
            // showSwitchTip.
            switch (msg.what) {
                case PORT:
                    int orientation = msg.arg1;
                    // While system auto-rotate is off, sensed angles are ignored, and the settings
                    // observer forces portrait instead.
                    if (autoRotateOff) {
                        return;
                    }
                    //判断是否有效方向
                    if (orientation > 45 && orientation < 135) {
                        // Angles strictly between 45 and 135 request reverse landscape, and angles
                        // between 225 and 315 request landscape. Angles between 135 and 225 keep
                        // the current request, and angles near 0 request portrait. The exact
                        // boundaries 45, 135, 225, 315 and 0, and the unknown value -1, match no
                        // branch and leave everything as it is.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                        isSensedPortrait = false;
                        isPortraitMode = false;
                        // Entering landscape from a sensed angle may show the first-time gesture
                        // guide.
                        showOperationGuide();
                    } else if (orientation > 135 && orientation < 225) {
                        // An upside-down angle re-requests whatever orientation is already
                        // requested, so the screen does not flip, while the state is still
                        // recorded as portrait.
                        int curOrientation = getRequestedOrientation();
                        setRequestedOrientation(curOrientation);
                        isSensedPortrait = true;
                        isPortraitMode = true;
                    } else if (orientation > 225 && orientation < 315) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        isSensedPortrait = false;
                        isPortraitMode = false;
                        showOperationGuide();
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        isSensedPortrait = true;
                        isPortraitMode = true;
                    }
                    break;
                case 666:
                    // Reopens the popup only if dismissPopupDelayed closed it and nothing has
                    // reopened it since.
                    if(!modePopup.isShowing() && popupPendingShow) {
                        popupPendingShow = false;
                        modePopup.showAsDropDown(modeText);
                    }
                    break;
                case 999:
                    modeTipText.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Mode values kept in modeValues and in preferences. chooseStreamUrl lists them as high,
     * standard, smooth, which is the direction that fallback moves.
     */
    private int modeSmooth = 0;
    private int modeStandard = 1;
    private int modeHigh = 2;

    /**
     * Stays standard until chooseStreamUrl, a popup choice or a fallback changes it.
     */
    private int currentMode = modeStandard;
    /**
     * Position saved before a quality switch or fallback. onPlaying restores it once, when
     * needSeekRestore is set and the new stream starts playing.
     */
    private int savedProgress = -1;
    private boolean needSeekRestore = false;

    public int getContentLayout() {
        return R.layout.phone_picture_activity_video_play;
    }


    /**
     * Handles the error dialog buttons: positive closes the player and negative replays through
     * retryPlayback. The dialog is dismissed first in both cases.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != errorDialog) {
                errorDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.callback_dialog_positive:
                    finish();
                    break;
                case R.id.callback_dialog_negate:
                    retryPlayback();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        hasLocalPath = false;
    }

    public void onResume() {
        super.onResume();

        // mContentResolver and settingObserver are assigned in afterInitView, so that method must
        // have run before onResume. The observer is removed again in onPause.
        mContentResolver.registerContentObserver(
                rotationSettingUri, false, settingObserver
        );

        // Follow the device orientation with the accelerometer.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(handler);
        // Each resume registers a new OrientationSensorListener, and onPause unregisters it again.
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);

        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rotationSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rotationSensor = rotationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only created here. toggleScreenOrientation registers it; resuming does not.
        rotationListener = new OrientationSensorListener2();

        // resumeLoading is set only by onPause when the view was playing; otherwise the view is
        // started and paused again after 100 ms, leaving it paused.
        if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED) {
            videoView.onStart();
            if(resumeLoading) {
                videoView.showVideoLoading();
                resumeLoading = false;
            } else {
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.onPause();
                    }
                }, 100);
            }
        }
    }

    public void onPause() {
        super.onPause();
        // The sensors and the settings observer are released on each pause, so none of them report
        // while the activity is not in front.
        mContentResolver.unregisterContentObserver(settingObserver);

        // Unregister the sensors when pausing the activity.
        sensorManager.unregisterListener(orientationListener);
        rotationSensorManager.unregisterListener(rotationListener);
        if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYING) {
            videoView.onPause();
            videoView.hideVideoLoading();
            resumeLoading = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the last watch-URL subscription before the player is torn down.
        GetWatchFileModel.unsubscribeLastRxSubscribe();
        videoView.stopPlayback();
        videoView.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void beforeInitView() {
        mType = getIntent().getStringExtra(PLAY_VIDEO_TYPE_KEY);
        if (TextUtils.isEmpty(mType)) {
            mType = TYPE_PLAY_NORMAL_VIDEO;
        }
    }

    private String mType = TYPE_PLAY_NORMAL_VIDEO;
    @Override
    public void initView() {
        topControlLayout = findViewById(R.id.top_control_ll);
        backButton = findViewById(R.id.back);
        modeText = findViewById(R.id.mode);
        modeTipText = findViewById(R.id.mode_tip);

        // A non-empty video_path extra marks local playback, which hides the quality selector.
        videoPath = getIntent().getStringExtra("video_path");
        if(!TextUtils.isEmpty(videoPath)) {
            hasLocalPath = true;
        }

        audioHelper = new AudioManagerHelper(this);
        lightLayout = findViewById(R.id.layout_light);
        lightProgress = findViewById(R.id.progress_light);
        voiceProgress = findViewById(R.id.voice_progress);
        videoView = findViewById(R.id.video_view);
        guideLayout1 = findViewById(R.id.guide_layout_1);
        guideLayout2 = findViewById(R.id.guide_layout_2);

        bottomBar = findViewById(R.id.include_bottom_function_bar);
        downloadButton = findViewById(R.id.tv_video_play_download);
        deleteButton = findViewById(R.id.tv_video_play_delete);
        shareButton = findViewById(R.id.tv_video_play_share);
        fullScreenButton = findViewById(R.id.iv_full_screen);

        videoView.setOnTouchMoveListener(new PhoneVideoView.OnTouchMoveListener() {
            // status: 1 horizontal (progress), 3 light, 2 voice
            @Override
            public void onTouchMove(int status, boolean isAdd, float value) {
                // Status 1 previews a seek: the drag value is scaled by 1000 from startProgress.
                // For example, value 2.5 from progress 10000 previews 12500, or 7500 when dragging
                // back. The actual seek waits for onMoveDone.
                if (status == 1) {
                    videoView.showControlBar();
                    Log.v("fwling", "STATUS_HORIZONTAL--currentProgress-->" + startProgress + "--value-->" + value + "--valueDeal-->" + (int) (value * 100.0));
                    if (isAdd) {
                        videoView.setCurrentProgress(startProgress + (int) (value * 1000.0));
                    } else {
                        videoView.setCurrentProgress(startProgress - (int) (value * 1000.0));
                    }
                } else if (status == 3) {
                    // Status 3 changes window brightness by value*100 from the system brightness
                    // read at gesture start. For example, base 100 and value 0.3 give 130, which
                    // is applied as 130/255.
                    lightLayout.setVisibility(View.VISIBLE);
                    Log.v("fwling", "STATUS_LIGHT--currentLight-->" + startBrightness + "--value-->" + value + "--valueDeal-->" + (int) (value * 100.0));
                    if (isAdd) {
                        int toBrightness = startBrightness + (int) (value * 100.0);
                        setScreenBrightness(toBrightness);
                        lightProgress.setProgress(toBrightness);
                    } else {
                        int toBrightness = startBrightness - (int) (value * 100.0);
                        setScreenBrightness(toBrightness);
                        lightProgress.setProgress(toBrightness);
                    }
                } else if (status == 2) {
                    // Status 2 changes volume by value*100 from the baseline, using the same scale
                    // as get100CurrentVolume and setVoice100.
                    voiceProgress.setVisibility(View.VISIBLE);
                    Log.v("fwling", "STATUS_VOICE--currentVolume-->" + currentVolume + "--value-->" + value + "--valueDeal-->" + (int) (value * 100.0));
                    if (isAdd) {
                        int toVolume = currentVolume + (int) (value * 100.0);
                        audioHelper.setVoice100(toVolume);
                        voiceProgress.setVoice(toVolume);
                    } else {
                        int toVolume = currentVolume - (int) (value * 100.0);
                        audioHelper.setVoice100(toVolume);
                        voiceProgress.setVoice(toVolume);
                    }
                }
            }

            @Override
            public void onMoveDone(int status, boolean isAdd, float value) {
                // Both overlays are hidden at the end of every gesture, whatever its kind.
                lightLayout.setVisibility(View.GONE);
                voiceProgress.setVisibility(View.GONE);
                if (status == 1) {
                    videoView.showControlBar();
                    // The final position is applied and sought only after 2000 ms, computed from
                    // the same startProgress baseline as the preview.
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdd) {
                                videoView.setCurrentProgress(startProgress + (int) (value * 1000.0));
                                videoView.seekTo();
                            } else {
                                videoView.setCurrentProgress(startProgress - (int) (value * 1000.0));
                                videoView.seekTo();
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onDoubleClick() {
                // Double tap toggles between pause and play, and after completion it restarts from
                // position 0.
                if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED) {
                    videoView.onStart();
                } else if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYING) {
                    videoView.onPause();
                } else if (videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                    videoView.setCurrentProgress(0);
                    videoView.onStart();
                }
            }

            @Override
            public void catchInitValue() {
                // Called at gesture start. It snapshots volume, brightness and position as the
                // baselines for the move callbacks, then flips control visibility: normal videos
                // toggle the player control bar, movie-album videos toggle the bottom bar, and
                // both toggle the top bar.
                Log.v("fwling", "catchInitValue");
                currentVolume = audioHelper.get100CurrentVolume();
                startBrightness = getSystemBrightness();
                startProgress = videoView.getCurrentProgress();
                if (controlsVisible) {
                    controlsVisible = false;
                    if(TextUtils.equals(mType, TYPE_PLAY_NORMAL_VIDEO)) {
                        videoView.hideControlBar();
                    } else if(TextUtils.equals(mType, TYPE_PLAY_MOVIE_ALBUM)) {
                        bottomBar.setVisibility(View.GONE);
                    }
                    topControlLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    if(TextUtils.equals(mType, TYPE_PLAY_NORMAL_VIDEO)) {
                        videoView.showControlBar();
                    } else if(TextUtils.equals(mType, TYPE_PLAY_MOVIE_ALBUM)) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    topControlLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        videoView.setBackgroundColor(Color.BLACK);
        // The activity receives the player callbacks, including loading state through onPlaying.
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnVideoLoadingListener(this);
        videoView.setOnBufferPercentListener(this);
        videoView.setOnScrrenChangeListener(new PhoneVideoView.OnScrrenChange() {
            @Override
            public void toPortrait() {
                // The player's own screen button rotates only normal videos. The movie-album
                // variant rotates through iv_full_screen in onClickEvent.
                if(TextUtils.equals(mType, TYPE_PLAY_NORMAL_VIDEO)) {
                    toggleScreenOrientation();
                }
            }

            @Override
            public void toLandscape() {
                if(TextUtils.equals(mType, TYPE_PLAY_NORMAL_VIDEO)) {
                    toggleScreenOrientation();
                }
            }

        });

        ContentInfo contentInfo = (ContentInfo) getIntent().getSerializableExtra("content");
        GetWatchFileURLReq req = (GetWatchFileURLReq) getIntent().getSerializableExtra("req");
        // With neither extra, videoPath from the intent is played directly. Otherwise the stream
        // list comes from a watch-URL request keyed by the content ID and the cached catalog ID,
        // and playback starts in its callback.
        if (req == null && contentInfo == null) {
            if (hasLocalPath){
                modeText.setVisibility(View.GONE);
            } else {
                modeText.setVisibility(View.VISIBLE);
            }
            playCurrentVideo();
        } else {
            String contentId = contentInfo.getContentID();
            AlbumDetaiCache.getInstance();
            String catalogId = AlbumDetaiCache.getCatalogID();
            requestFileWatchUrl(contentInfo, contentId, catalogId);
        }

        // Popup that lists the qualities. chooseStreamUrl sets its titles, highlight and click
        // handler.
        modePopup = new TopTitlePopupWindow(this, 90, true, R.drawable.top_title_popup_bg);

        moreDrawable = getResources().getDrawable(R.drawable.album_video_play_more);
        upDrawable = getResources().getDrawable(R.drawable.album_video_play_up);

        // Bounds are needed because setCompoundDrawables draws each drawable with its current
        // bounds, unlike the intrinsic-bounds variant.
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());

    }


    private boolean autoRotateOff = false;
    /**
     * Settings URI of the accelerometer-rotation switch, observed from onResume until onPause.
     */
    private Uri rotationSettingUri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
    @Override
    public void afterInitView() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        modeTitles = new ArrayList<>();
        modeUrls = new ArrayList<>();
        modeValues = new ArrayList<>();

        if (hasLocalPath){
            modeText.setVisibility(View.GONE);
        } else {
            modeText.setVisibility(View.VISIBLE);
        }

        try {
            // Initial auto-rotate state. If the setting cannot be read, autoRotateOff stays false
            // and sensor rotation remains active.
            autoRotateOff = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        mContentResolver = getContentResolver();
        // Watches the auto-rotate setting. Turning it off pins the screen to portrait at once,
        // after which the handler ignores sensed angles.
        settingObserver = new ContentObserver(new Handler()) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                try {
                    autoRotateOff = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0);
                    if(autoRotateOff) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean deliverSelfNotifications() {
                // Also delivers changes made through this app's own resolver.
                return true;
            }
        };
        // Normal videos keep the player control bar. The movie-album variant below disables it,
        // hides the quality selector and the tip, and uses the bottom bar and full-screen button
        // instead.
        videoView.setIsNeedControlBar(true);

        if (TextUtils.equals(mType, TYPE_PLAY_MOVIE_ALBUM)){
            videoView.hideControlBar();
            videoView.setIsNeedControlBar(false);

            modeText.setVisibility(View.GONE);
            modeTipText.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.VISIBLE);

            bottomBar.setVisibility(View.VISIBLE);

            downloadButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            fullScreenButton.setOnClickListener(this);
        }
    }

    @Override
    public void bindListener() {
        videoView.setOnClickListener(this);
        guideLayout1.setOnClickListener(this);
        guideLayout2.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow icon follows the popup, showing up while it is open and more while it
                // is closed. onDismiss also resets it when the popup closes by an outside tap.
                if (modePopup.isShowing()) {
                    modePopup.dismiss();
                    modeText.setCompoundDrawables(null, null, moreDrawable, null);
                } else {
                    modePopup.showAsDropDown(modeText);
                    modeText.setCompoundDrawables(null, null, upDrawable, null);
                }
            }
        });
        modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                modeText.setCompoundDrawables(null, null, moreDrawable, null);
            }
        });
    }

    private void switchMode(int index) {
        // Choosing the quality already playing does nothing. Otherwise the position is saved for
        // onPlaying to restore, the old stream is stopped, and the URL at the same index is
        // prepared.
        if(currentMode != modeValues.get(index)) {
            modeText.setText(modeTitles.get(index));
            currentMode = modeValues.get(index);
            showSwitchTip(currentMode);
            savedProgress = videoView.getCurrentProgress();
            needSeekRestore = true;
            videoPath = modeUrls.get(index);
            videoView.stopPlayback();
            videoView.onCompletion();
            videoView.showVideoLoading();
            playCurrentVideo();
        }
    }

    private void showSwitchTip(int modeValue) {
        StringBuilder sb = new StringBuilder("正在切换到");
        if(modeValue == modeSmooth){
            sb.append("流畅");
        } else if(modeValue == modeStandard){
            sb.append("标清");
        } else if (modeValue == modeHigh){
            sb.append("高清");
        }
        sb.append("，请稍等...");
        modeTipText.setVisibility(View.VISIBLE);
        modeTipText.setText(sb.toString());
        // Hides the tip after 2000 ms through message 999. onPlaying cancels that message and
        // hides the tip earlier if the new stream starts first.
        handler.sendEmptyMessageDelayed(999, 2000);
    }

    private void applyModeTitles(List<String> channels) {
        // Titles reach the popup in list order, so popup positions match the indices of modeValues
        // and modeUrls.
        if (channels != null) {
            String[] names = new String[channels.size()];
            names = channels.toArray(names);
            modePopup.setTitles(names);
        }
    }

    public void onClickEvent(View v) {
        switch (v.getId()){
            // The two guide pages are shown in sequence. Closing the second page records the
            // per-account flag, so the guide is not shown again.
            case R.id.guide_layout_1:
                guideLayout1.setVisibility(View.GONE);
                guideLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_layout_2:
                guideLayout2.setVisibility(View.GONE);
                SharedPrefManager.putBoolean("video_operate_giude_".concat(CommonUtil.getCommonAccountInfo().getAccount()), false);

                break;
            case R.id.iv_full_screen:
                // Full-screen button: the view changes its screen state and the activity rotates.
                if (videoView != null) {
                    videoView.changeScreen();
                    toggleScreenOrientation();
                }
                break;
            case R.id.video_view:
                // Taps on the video view only log the state; this case falls through to default.
                TvLogger.d("mVideoView.getCurrentState()-->" + videoView.getCurrentState());

            default:
                break;
        }
    }

    /**
     * Toggle the orientation (landscape/portrait) of the screen.
     */
    private void toggleScreenOrientation() {
        // A manual rotation stops sensor-driven rotation. OrientationSensorListener2 re-registers
        // the main listener only once the device is held the way the new layout expects, so the
        // sensor does not immediately rotate back.
        sensorManager.unregisterListener(orientationListener);
        rotationSensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        // the current layout is portrait mode.
        if (isPortraitMode) {
            // change the layout to landscape mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            isPortraitMode = false;
            showOperationGuide();
            // the current layout is landscape mode.
        } else {
            // change the layout to portrait mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            isPortraitMode = true;
        }
    }

    /**
     * Prepare and play the current video path.
     */
    private void playCurrentVideo() {
        prepareVideo(videoPath);
    }

    /**
     * If the view rejects the path, nothing is prepared and the video_transcoding message is
     * shown. Otherwise progress resets to 0 and the loading indicator stays until onPrepared or
     * playback hides it.
     */
    private void prepareVideo(String path) {
        TvLogger.i(TAG, "prepareVideo START : " + System.currentTimeMillis());
        if (videoView.setVideoPath(path)) {
            videoView.resetRender();
            videoView.setCurrentProgress(0);
            videoView.showVideoLoading();
            videoView.prepare();
        } else {
            MessageHelper.showInfo(PictureVideoPlayActivity.this, getString(R.string.video_transcoding), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPlaying(boolean isPlaying) {
        if (isPlaying) {
            videoView.hideVideoLoading();
            loadingCounter = 0;
            // Restoring the position after a switch runs once, on the first playing callback of
            // the new stream.
            if(needSeekRestore) {
                needSeekRestore = false;
                // Moves the view to the saved position and resumes the current URL from there.
                videoView.onProgressChange(savedProgress);
                videoView.progressAIPlay(videoPath, savedProgress);
            }
            if(modeTipText.getVisibility() == View.VISIBLE) {
                modeTipText.setVisibility(View.GONE);
                if(handler.hasMessages(999)) {
                    handler.removeMessages(999);
                }
            }
        } else {
            // Loading appears only after more than 20 consecutive not-playing callbacks, so the
            // 21st callback shows it and short stalls do not flash the indicator.
            loadingCounter++;
            if(loadingCounter > 20) {
                videoView.showVideoLoading();
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        TvLogger.i(TAG, "onPrepared : " + System.currentTimeMillis());
        videoView.hideVideoLoading();
        videoView.initVideoView();
        // Playback starts as soon as the player is prepared.
        videoView.onStart();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Reaching the end of the video closes the player.
        videoView.onCompletion();
        videoView.hideVideoLoading();
        //播放完成后，退出播放页面
        finish();
    }

    @Override
    public void onBufferPercentUpdate(IMediaPlayer iMediaPlayer, int i) {
        // The buffer percent only rises; a lower report is ignored.
        if(videoView.getLoadingPercent() < i) {
            videoView.setLoadingPercent(i);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Codes -10000 and -110 only show a message. Any other code also tries a different
        // quality.
        switch (i) {
            case -10000:
                MessageHelper.showInfo(PictureVideoPlayActivity.this, getString(R.string.video_net_error), Toast.LENGTH_LONG);
                break;
            case -110:
                MessageHelper.showInfo(PictureVideoPlayActivity.this, getString(R.string.video_load_timeout), Toast.LENGTH_LONG);
                break;
            default:
                MessageHelper.showInfo(PictureVideoPlayActivity.this, getString(R.string.video_load_error), Toast.LENGTH_LONG);
                //failed state fall back to the next mode
                int spSmoothMode = SharedPrefManager.getInt(sharedPrefModeKey, -1);
                // Fallback needs both a stored user choice and an entry after currentMode in
                // modeValues. For example, with [high, standard, smooth] and standard playing, it
                // goes on to smooth. Playing the last entry, or having no stored choice, opens the
                // error dialog instead.
                int nextMode = findNextModeValue(currentMode);
                if(spSmoothMode != -1 && nextMode != -1) {
                    fallbackToNextMode();
                } else {
                    showDialog();
                }
                break;
        }
        // Returning true marks the error as handled by this listener.
        return true;
    }

    private void fallbackToNextMode() {
        // The loop keeps running with the updated currentMode, so later iterations keep matching
        // and it ends at the last entry. For example, high in [high, standard, smooth] first
        // becomes standard and then smooth.
        for(int i = 0; i < modeValues.size(); i++ ) {
            if(currentMode == modeValues.get(i)){
                if(modeValues.size() > i+1) {
                    currentMode = modeValues.get(i+1);
                    modeText.setText(modeTitles.get(i+1));
                    modePopup.setTitleColor(i+1, modeValues.size());
                    videoPath = modeUrls.get(i+1);
                }
            }
        }
        // Saves the position so onPlaying seeks back to it once the new stream plays.
        savedProgress = videoView.getCurrentProgress();
        needSeekRestore = true;
        videoView.stopPlayback();
        videoView.onCompletion();
        videoView.showVideoLoading();
        playCurrentVideo();
    }

    private void showDialog() {
        videoView.onCompletion();
        videoView.hideVideoLoading();
        // The dialog is built once and reused for later errors.
        if (null == errorDialog) {
            errorDialog = new ModifyPhotosDialogUtil()
                    .showVideoPlayErrorDialog(this, dialogClickListener);
        }
        errorDialog.show();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int i1) {
        // The player's buffering start and end events show and hide the loading indicator.
        switch (status) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.showVideoLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.hideVideoLoading();
                break;
        }
        return true;
    }

    /**
     * Appends each non-empty URL to the parallel mode lists, picks the starting URL, fills the
     * popup and wires its clicks. A null contentInfo returns an empty string and leaves the lists
     * untouched.
     */
    private String chooseStreamUrl(ContentInfo contentInfo) {
        String url = "";
        if (contentInfo == null) {
            return url;
        }
        String hUrl = contentInfo.getPresentHURL();
        String sUrl = contentInfo.getPresentURL();
        String lUrl = contentInfo.getPresentLURL();
        if (!TextUtils.isEmpty(hUrl)) {
            modeUrls.add(hUrl);
            modeTitles.add("高清");
            modeValues.add(modeHigh);
        }
        if (!TextUtils.isEmpty(sUrl)) {
            modeUrls.add(sUrl);
            modeTitles.add("标清");
            modeValues.add(modeStandard);
        }
        if (!TextUtils.isEmpty(lUrl)) {
            modeUrls.add(lUrl);
            modeTitles.add("流畅");
            modeValues.add(modeSmooth);
        }
        // Standard is the default stream; if it is empty, smooth is used, and with neither, high.
        url = sUrl;
        if(TextUtils.isEmpty(sUrl)){
            if(!TextUtils.isEmpty(lUrl)){
                url = lUrl;
                modeText.setText("流畅");
                currentMode = modeSmooth;
            } else if(!TextUtils.isEmpty(hUrl)){
                url = hUrl;
                modeText.setText("高清");
                currentMode = modeHigh;
            }
        }
        applyModeTitles(modeTitles);
        // A popup click stores the chosen mode for later sessions, highlights it and switches
        // stream.
        modePopup.setOnClickEvent(new TopTitlePopupWindow.OnClickEvent() {
            @Override
            public void onClick(View anchor, int position) {
                //store the mode selected by user
                SharedPrefManager.putInt(sharedPrefModeKey, modeValues.get(position));

                modePopup.setTitleColor(position, modeValues.size());
                modePopup.dismiss();
                switchMode(position);
            }
        });
        //current mode selected, and store
        int spMode = SharedPrefManager.getInt(sharedPrefModeKey, -1);
        // A stored choice overrides the default when that quality exists. For example, stored 0
        // with lists [high, standard, smooth] selects index 2 and its URL. If it is not available,
        // the URL picked above stays and only a default entry is highlighted.
        if(spMode != -1 && modeValues.size() > 0) {
            for(int i = 0; i < modeValues.size(); i++) {
                if(modeValues.get(i) == spMode) {
                    currentMode = modeValues.get(i);
                    modeText.setText(modeTitles.get(i));
                    url = modeUrls.get(i);
                    modePopup.setTitleColor(i, modeValues.size());
                }
            }
            if(!modeValues.contains(spMode)) {
                //stored mode not available: highlight a default entry
                if(modeValues.contains(modeStandard)) {
                    int indexStandard = modeValues.indexOf(modeStandard);
                    modePopup.setTitleColor(indexStandard, modeValues.size());
                } else if(modeValues.contains(modeSmooth)){
                    modePopup.setTitleColor(0, modeValues.size());
                }
            }
        } else {
            // Without a stored choice, a single stream is highlighted at index 0. With several
            // streams, the standard entry is titled and highlighted when present.
            if(modeValues.size() == 1) {
                modePopup.setTitleColor(0, 1);
            } else if (modeValues.size() > 1) {
                if(modeValues.contains(modeStandard)) {
                    int indexStandard = modeValues.indexOf(modeStandard);
                    modeText.setText(modeTitles.get(indexStandard));
                    modePopup.setTitleColor(indexStandard, modeValues.size());
                }
            }
        }
        return url;
    }

    /**
     * Shows loading, asks the watch-file service for fresh addresses and then starts playback.
     * Result code "0" uses the returned content, while a null response, any other code or an error
     * falls back to the URLs of the content passed in.
     */
    void requestWatchFile(final ContentInfo contentInfo, GetWatchFileURLReq req) {
        videoView.showVideoLoading();
        new GetWatchFileModel().getWatchFile(req, new RxSubscribeWithCommonHandler<GetWatchFileURLRsp>(this) {
            @Override
            protected void _onError(String s) {
                videoPath = chooseStreamUrl(contentInfo);
                playCurrentVideo();
            }

            @Override
            protected void _onNext(GetWatchFileURLRsp getWatchFileURLRsp) {
                TvLogger.d(getWatchFileURLRsp);
                if (getWatchFileURLRsp == null || getWatchFileURLRsp.getResult() == null) {
                    videoPath = chooseStreamUrl(contentInfo);
                } else if ("0".equals(getWatchFileURLRsp.getResult().getResultCode())){
                    videoPath = chooseStreamUrl(getWatchFileURLRsp.getContentInfo());
                }else {
                    videoPath = chooseStreamUrl(contentInfo);
                }
                playCurrentVideo();
            }
        });
    }

    /**
     * Same flow as requestWatchFile, but keyed by content and catalog IDs. A successful
     * CloudContent is converted by toContentInfo before its URLs are used.
     */
    void requestFileWatchUrl(final ContentInfo contentInfo, String contentId, String catalogId) {
        videoView.showVideoLoading();
        new GetWatchFileModel().getFileWatchURL(contentId, catalogId, new RxSubscribeWithCommonHandler<GetFileWatchURLRsp>(this) {
            @Override
            protected void _onError(String s) {
                videoPath = chooseStreamUrl(contentInfo);
                playCurrentVideo();
            }

            @Override
            protected void _onNext(GetFileWatchURLRsp rsp) {
                if (rsp == null || rsp.getResult() == null) {
                    videoPath = chooseStreamUrl(contentInfo);
                } else if ("0".equals(rsp.getResult().getResultCode())){
                    videoPath = chooseStreamUrl(toContentInfo(rsp.getCloudContent()));
                }else {
                    videoPath = chooseStreamUrl(contentInfo);
                }
                playCurrentVideo();
            }
        });
    }

    /**
     * Copies only the fields this player uses. getContentSize must return a decimal string,
     * because Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    private ContentInfo toContentInfo(CloudContent cloudContent) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setUploadTime(cloudContent.getLastUpdateTime());
        contentInfo.setBigthumbnailURL(cloudContent.getBigthumbnailURL());
        contentInfo.setContentID(cloudContent.getContentID());
        contentInfo.setContentName(cloudContent.getContentName());
        contentInfo.setContentSuffix(cloudContent.getContentSuffix());
        contentInfo.setContentSize(Long.parseLong(cloudContent.getContentSize()));
        contentInfo.setPresentHURL(cloudContent.getPresentHURL());
        contentInfo.setPresentLURL(cloudContent.getPresentLURL());
        contentInfo.setPresentURL(cloudContent.getPresentURL());
        return contentInfo;
    }


    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The branch is chosen by isPortraitMode, which is set when the orientation is requested,
        // not by newConfig. Both branches fill the parent; only the view's screen state differs (0
        // portrait, 1 landscape), and only landscape repositions the popup.
        if (isPortraitMode) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            videoView.setScrrenState(0);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            videoView.setScrrenState(1);
            dismissPopupDelayed();
        }
    }

    /**
     * Closes a visible popup and always posts message 666 after 300 ms. The handler reopens the
     * popup against modeText in the new layout only if it was closed here.
     */
    private void dismissPopupDelayed() {
        if(modePopup.isShowing()) {
            popupPendingShow = true;
            modePopup.dismiss();
        }
        handler.sendEmptyMessageDelayed(666, 300);
    }

    /**
     * With no stored choice, playback restarts from the first entry of modeValues, the highest
     * quality present. With a stored choice, the current videoPath is replayed. Either way the
     * view is stopped and prepared again from position 0.
     */
    private void retryPlayback() {
        // reset the playback
        int selectedMode = SharedPrefManager.getInt(sharedPrefModeKey, -1);
        if(selectedMode == -1 && null != modeValues && modeValues.size() > 0) {
            currentMode = modeValues.get(0);
            modeText.setText(modeTitles.get(0));
            modePopup.setTitleColor(0, modeValues.size());
            videoPath = modeUrls.get(0);
        }
        videoView.stopPlayback();
        videoView.onCompletion();
        videoView.showVideoLoading();
        playCurrentVideo();
    }

    /**
     * Returns the mode that follows curMode in modeValues, or -1 when curMode is last or absent.
     * For example, standard in [high, standard, smooth] gives 0.
     */
    private int findNextModeValue(int curMode) {
        for(int i = 0; i < modeValues.size(); i++ ) {
            if(curMode == modeValues.get(i)){
                if(modeValues.size() > i+1) {
                    return modeValues.get(i+1);
                }
            }
        }
        return -1;
    }

    /**
     * Sets only this window's brightness. -1 restores the system value; any other input is floored
     * at 1 and divided by 255, so 0 becomes 1/255 rather than black and 128 becomes about 0.5.
     */
    private void setScreenBrightness(int brightness){
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        if (brightness == -1) {
            localLayoutParams.screenBrightness = -1.0f;
        } else {
            brightness = brightness <= 0 ? 1 : brightness; // 防止亮度为0全黑状态，无法调节
            localLayoutParams.screenBrightness = brightness / 255.0F;
        }
        localWindow.setAttributes(localLayoutParams);

    }

    /**
     * Reads the system brightness setting and returns 0 when it is missing. The result is the
     * brightness gesture's baseline.
     */
    private int getSystemBrightness(){
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }


    /**
     * Turns each accelerometer event into a device angle from 0 to 359 and posts it to the
     * activity handler as a PORT message, using -1 when the device is too flat to tell.
     */
    public class OrientationSensorListener implements SensorEventListener {
        /**
         * The orientation cannot be detected.
         */
        public static final int ORIENTATION_UNKNOWN = -1;

        /**
         * The orientation is up.
         */
        private static final int ORIENTATION_PORTRAIT = 0;

        /**
         * The orientation is left.
         */
        private static final int ORIENTATION_LANDSCAPE = 1;

        /**
         * The orientation is down.
         */
        private static final int ORIENTATION_REVERSE = 2;

        /**
         * Handler that receives the sensed orientation.
         */
        private Handler handler;


        public OrientationSensorListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int newOrientation = ORIENTATION_UNKNOWN;
            // Axes are negated and the angle is taken from atan2(-Y, X). For example, values (9.8,
            // 0, 0) give X = -9.8 and Y = 0, so atan2 is 180 degrees, 90 - 180 = -90, and
            // normalising gives 270, which the handler maps to landscape. Upright values (0, 9.8,
            // 0) give 0.
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                newOrientation = 90 - Math.round(angle);
                // normalize to 0-359 range
                while (newOrientation >= 360) {
                    newOrientation -= 360;
                }
                while (newOrientation < 0) {
                    newOrientation += 360;
                }
            }
            if (handler != null) {
                // arg1 carries the angle, which is -1 when the device lies flat.
                handler.obtainMessage(PORT, newOrientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Uses the same angle calculation, but only after a manual toggle. It updates isSensedPortrait
     * and registers the main listener again while that state agrees with isPortraitMode. It is
     * itself unregistered only in onPause.
     */
    public class OrientationSensorListener2 implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int ORIENTATION_PORTRAIT = 0;
        private static final int ORIENTATION_LANDSCAPE = 1;
        private static final int ORIENTATION_REVERSE = 2;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0-359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Angles from 45 to 135 and from 225 to 315 count as landscape, and the rest count as
            // portrait. Boundary values and -1 keep the previous sensed state.
            if (orientation > 45 && orientation < 135) {
                isSensedPortrait = false;
            } else if (orientation > 225 && orientation < 315) {
                isSensedPortrait = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                isSensedPortrait = true;
            } else if (orientation > 135 && orientation < 225) {
                isSensedPortrait = true;
            }
            // Sensor-driven rotation resumes only while the device is held in the orientation the
            // user chose.
            if (isPortraitMode == isSensedPortrait) {
                sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Shows the first guide page the first time a landscape layout appears for the current
     * account. The per-account flag is cleared at once, so the guide is not shown again.
     */
    private void showOperationGuide() {
        //视频操作指引判断，是否是用户第一次在用户播放视频
        boolean guidConfim = SharedPrefManager.getBoolean("video_operate_giude_".concat(CommonUtil.getCommonAccountInfo().getAccount()), true);
        if (guidConfim) {
            SharedPrefManager.putBoolean("video_operate_giude_".concat(CommonUtil.getCommonAccountInfo().getAccount()), false);
            guideLayout1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts local playback. Only the path and type are passed, so initView plays the path without
     * any request.
     */
    public static void startActivity(Context context, String videoPath, String type) {
        Intent intent=new Intent(context, PictureVideoPlayActivity.class);
        Bundle bundle = new Bundle();
        //传人视频路径，直接播放本地视频
        bundle.putString("video_path", videoPath);
        bundle.putString(PLAY_VIDEO_TYPE_KEY, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ContentInfo contentInfo, String type) {
        Intent intent=new Intent(context, PictureVideoPlayActivity.class);
        Bundle bundle = new Bundle();
        // A local file mapped to the content ID is played directly. Otherwise the content and a
        // watch-file request are passed, and a parent catalog ID without '/' is first prefixed
        // with Constant.ALBUM_PATH, which changes the passed contentInfo itself.
        String localPath = ServerFileMappingModel.getIns().getLocalPath(contentInfo.getContentID());
        if (localPath == null) {
            bundle.putSerializable("content", contentInfo);
            GetWatchFileURLReq req = new GetWatchFileURLReq();
            req.setContentID(contentInfo.getContentID());
            if(!contentInfo.getParentCatalogId().contains("/")) {
                contentInfo.setParentCatalogId(Constant.ALBUM_PATH + contentInfo.getParentCatalogId());
            }
            req.setPath(contentInfo.getParentCatalogId());
            bundle.putSerializable("req", req);
        } else {
            //传人视频路径，直接播放本地视频
            bundle.putString("video_path", localPath);
        }
        bundle.putString(PLAY_VIDEO_TYPE_KEY, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
