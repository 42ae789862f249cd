/*
 * Runs the in-call screen of a VoIP audio or video call. Intent extras give the session id, call
 * type, number and direction, and the call type picks the video or audio panel. The local preview
 * and remote render surfaces from VoIPUtil are placed in the large and small containers, and a
 * one-second handler loop counts elapsed time in i. Button clicks go through onClickEvent to mute,
 * speaker, camera switch, switch to audio, surface swap and hang up. Sticky EventState events end
 * the call (codes 7 and 8) or move to the audio layout (code 10). hangUp ends the session, saves
 * at most one call record guarded by recordSaved, and finishes the activity.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.base.EventState;
import com.chinamobile.mcloudtv.phone.model.VideoCallDbLogic;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.service.LittlecService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.mobile.voip.sdk.api.CMVoIPManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.utils.DensityUtils;

public class VideoCallingActivity extends BasePhoneActivity
{
    private static final String TAG = "VideoCallingActivity";

    /**
     * 申请录音权限
     */
    public static final int PICK_MIC = 1;

    /**
     * 申请摄像头权限
     */
    public static final int PICK_CAMERA = 2;

    /**
     * 申请全部权限权限
     */
    public static final int PICK_ALL = 3;

    /**
     * 视频界面
     */
    private RelativeLayout videoContainer;
    
    /**
     * 音频界面
     */
    private RelativeLayout audioContainer;

    /**
     * Small container that holds whichever surface is not in videoContainer; clicking it calls
     * swapSurfaces, which trades the two surfaces between containers.
     */
    private RelativeLayout smallVideoContainer;

    /**
     * 挂机按钮
     */
    private View hangupButton;

    /**
     * 静音按钮
     */
    private View muteLayout;
    /**
     * Shows the pressed mute drawable while muted is true and the normal one otherwise; toggleMute
     * keeps it in step with the SDK input mute.
     */
    private ImageView muteIcon;
    
    /**
     * 转语音/hands free按钮
     */
    private View audioLayout;
    /**
     * Text of the audio button: the switch-to-audio wording in video mode and the hands-free
     * wording in audio mode, both set by updateCallLayout.
     */
    private TextView audioLabel;
    /**
     * Icon of the audio button; updateCallLayout sets it per mode and toggleSpeaker swaps it
     * between the pressed and normal hands-free drawables.
     */
    private ImageView audioIcon;
    
    /**
     * 音频界面用户信息
     */
    private ImageView userIcon;
    /**
     * Contact nickname or raw number, set by showCallerInfo and overwritten with
     * VoIPUtil.getCloudMemberName when the layout turns to audio.
     */
    private TextView userNameText;
    /**
     * 前后摄像头切换按钮，只在视频界面显示
     */
    private ImageView switchCameraIcon;
    
    /**
     * Shows the elapsed time that VoIPUtil.getConverCountToTime formats from the tick counter i,
     * refreshed once per second by updateTimer.
     */
    private TextView timerText;
    
    /**
     * Blurred avatar (blur value 20) drawn behind the audio layout, or the default portrait when
     * the number matches no contact.
     */
    private ImageView audioBackground;
    /**
     * sessionID
     */
    private int callSession;
    
    /**
     * 是否来电
     */
    private boolean incoming;

    /**
     *
     * 保存记录标示
     */
    private boolean recordSaved;


    /**
     * initView compares this with 1 to choose the video layout; every other value gives the audio
     * layout.
     */
    public int getCallType() {
        return callType;
    }

    public String getCallNumber() {
        return callNumber;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 是否已经静音
     */
    private boolean muted = false;
    /**
     * 摄像头是否在前
     */
    private boolean frontCamera = true;
    /**
     * 扬声器是否打开
     */
    private boolean speakerOn = true;
    /**
     * big surface view与small surface view切换
     * True: Remote在big，local在small
     * False: local在big，remote在small
     */
    private boolean surfacesSwapped = true;
    
    /**
     * 通话号码
     * */
    private String callNumber;
    
    /**
     * 通话类型，语音或视频通话
     * */
    private int callType = 1;
    
    /***
     * 通话时长计时
     * */
    private int i = 0;
    
    /**
     * Contact looked up by call number in showCallerInfo; it may be null, and it is stored in the
     * saved call record as is.
     */
    private CloudMember cloudMember;//出入参存放通讯录头像名字信息
    
    /**
     * 视频通话标志
     */
    private boolean videoEnabled = true;

    private long callStartTime;

    private WindowManager windowManager;

    /**
     * Main-thread handler whose message 0 drives the call timer. updateTimer posts the next 0 one
     * second later, so the chain keeps running until onDestroy removes pending 0 messages.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    updateTimer();
                    break;
            }
        }
    };

    /**
     * Limits the permission request to the first onResume, so returning from the system permission
     * dialog does not prompt again.
     */
    private boolean firstResume = true;


    private int getSessionId() {
        return this.callSession;
    }

    /**
     * Shows the current count and then increments it. Example: the first tick, one second after
     * afterInitView, shows count 0 and leaves i at 1; after three ticks i is 3, which is the value
     * hangUp saves as the call time.
     */
    private void updateTimer() {
        this.timerText.setText(VoIPUtil.getConverCountToTime(i++));
        this.timerHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Parameters for a small floating window, built once from initView through
     * setupFloatingWindow.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * Surface placed in smallVideoContainer by attachSurfaces: local preview when surfacesSwapped
     * is true, remote render when false. swapSurfaces moves it to the big container without
     * reassigning it.
     */
    private SurfaceView topSurface;
    /**
     * Counterpart of topSurface that attachSurfaces places in videoContainer: remote render when
     * surfacesSwapped is true, local preview when false.
     */
    private SurfaceView mainSurface;

    /**
     * Grey centred TextView built on first need in attachSurfaces and reused after that.
     */
    private TextView placeholderView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_video_calling;
    }

    @Override
    public void beforeInitView() {
        // Missing extras fall back to session -1, video type 1, an empty number and an outgoing
        // call; initView reads callType, so this must run before it.
        Bundle extras = getIntent().getExtras();
        int sessionId = extras.getInt("call_session", -1);
        int sessionType = extras.getInt("call_type", 1);
        String callerNumber = extras.getString("call_number", "");
        boolean isIncoming = extras.getBoolean("call_incoming", false);

        this.callSession = sessionId;
        this.callType = sessionType;
        this.callNumber = callerNumber;
        this.incoming = isIncoming;

        this.recordSaved = false;
    }

    /**
     * Finds every view, builds the floating window parameters, then shows the video layout for
     * call type 1 and the audio layout otherwise.
     */
    @Override
    public void initView() {
        videoContainer = (RelativeLayout)findViewById(R.id.rl_video_calling_video);
        audioContainer = (RelativeLayout)findViewById(R.id.rl_video_calling_audio);
        smallVideoContainer = (RelativeLayout)findViewById(R.id.rl_video_calling_video2);
        hangupButton = (View)findViewById(R.id.ll_videocall_hangup);
        muteLayout = (View)findViewById(R.id.ll_videocall_mute);
        muteIcon = (ImageView)findViewById(R.id.iv_videocall_mute);
        audioLayout = (View)findViewById(R.id.ll_videocall_audio);
        audioLabel = (TextView)findViewById(R.id.tv_videocall_audio);
        audioIcon = (ImageView)findViewById(R.id.iv_videocall_audio);
        userIcon = (ImageView)findViewById(R.id.iv_audio_userIcon);
        userNameText = (TextView)findViewById(R.id.tv_audio_userName);
        switchCameraIcon = (ImageView)findViewById(R.id.iv_videocall_switchcamera);

        timerText = (TextView)findViewById(R.id.tv_calling_timer);

        audioBackground = (ImageView)findViewById(R.id.iv_video_audio_bg);

        setupFloatingWindow();

        updateCallLayout(getCallType() == 1);
    }

    /**
     * Order matters: caller info and surfaces come first, then the first timer tick is posted, the
     * speaker is turned on, volume keys are bound to the voice-call stream, and the window is set
     * to show over the lock screen and stay lit. onDestroy clears the same four flags.
     */
    @Override
    public void afterInitView() {
        showCallerInfo();
        attachSurfaces();
        timerHandler.sendEmptyMessageDelayed(0, 1000L);
        VoIPUtil.speakerSet(true);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Each resume while LittlecService.isBackgroundCallUp is set ends the call and closes the
     * screen, not only the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
            requestPermissions();
        }
        if(LittlecService.isBackgroundCallUp){
            hangUp();
            goBack();
            return;
        }
    }

    /**
     * When both permissions are missing, one combined request uses PICK_ALL; when only one is
     * missing, that one is requested with PICK_MIC or PICK_CAMERA. The cancel callback shows the
     * matching failure toast, and grant results come back through onRequestPermissionsResult under
     * the same code.
     */
    private void requestPermissions() {
        int audioPerm = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO);
        int cameraPerm = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA);

        if (audioPerm != PackageManager.PERMISSION_GRANTED && cameraPerm != PackageManager.PERMISSION_GRANTED) {
            // 动态申请录音和摄像头权限
            PermissionUtil.getAudioAndCameraPermission(VideoCallingActivity.this, VideoCallingActivity.PICK_ALL,
                    new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(VideoCallingActivity.this, getResources().getString(R.string.open_auth_fail), Toast.LENGTH_LONG);
                }
            });
        } else if (audioPerm != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getAudioPermission(this, VideoCallingActivity.PICK_MIC, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    // 录音权限未开启
                    MessageHelper.showInfo(VideoCallingActivity.this, getResources().getString(R.string.open_mac_fail), Toast.LENGTH_LONG);

                }
            });
        } else if (cameraPerm != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, VideoCallingActivity.PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    //摄像头权限未开启
                    MessageHelper.showInfo(VideoCallingActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        }
    }


    /**
     * Shows a success or failure toast per request code. An empty results array, as when the
     * dialog is dismissed, counts as denial. PICK_ALL counts as success only when both of the
     * first two results are granted.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_ALL: // 开权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_auth_success), Toast.LENGTH_SHORT);
                } else {
                    //录音和摄像头权限未授权
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_auth_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_MIC: // 申请录音权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_mac_success), Toast.LENGTH_SHORT);
                } else {
                    //录音权限未授权
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_mac_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA: // 申请摄像头权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_success), Toast.LENGTH_SHORT);
                }  else {
                    //摄像头权限未授权
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Empties both containers so the SurfaceViews from VoIPUtil no longer sit in this activity's
     * views. It also turns the speaker back on, stops the timer chain and clears the lock-screen
     * and keep-awake flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smallVideoContainer != null) {
            smallVideoContainer.removeAllViews();
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        VoIPUtil.speakerSet(true);
        if (null != timerHandler) {
            timerHandler.removeMessages(0);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Registers this activity as click listener on the five controls that onClickEvent handles by
     * id.
     */
    @Override
    public void bindListener() {
        this.hangupButton.setOnClickListener(this);
        this.muteLayout.setOnClickListener(this);
        this.audioLayout.setOnClickListener(this);
        this.switchCameraIcon.setOnClickListener(this);
        this.smallVideoContainer.setOnClickListener(this);
    }
    
    /**
     * The audio button has two roles. In audio layout it toggles the speaker; in video layout it
     * only asks the SDK to switch to audio, and the layout changes later, when event code 10
     * arrives.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_videocall_switchcamera://前后摄像头切换
                // The flag flips before the switch, so switchCamera receives the new side: true
                // picks camera index 1, false picks 0.
                this.frontCamera = !(this.frontCamera);
                switchCamera(this.frontCamera);
                break;
            
            case R.id.ll_videocall_audio://转语音，语音通话hands free切换
                if (this.isSwitchToAudio()) {
                    toggleSpeaker();
                }
                else {
                    switchToAudioMode();
                }
                break;
            
            case R.id.ll_videocall_hangup://挂机
                hangUp();
                break;
            
            case R.id.ll_videocall_mute://mute
                toggleMute();
                break;

            case R.id.rl_video_calling_video2:
                swapSurfaces();
                break;
        }
    }
    
    /**
     * Sticky subscription on the main thread, so a state posted before this subscriber registered
     * is still delivered. Codes 7 and 8 end the call and remove the sticky event so it is not
     * delivered again; code 10 changes only the layout and leaves its event in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventState(EventState obj) {
        switch (obj.code) {
            case 7:
            case 8:
                TvLogger.i(TAG, "CALL_STATE_RELEASED");
                hangUp();
                EventBus.getDefault().removeStickyEvent(obj);
                break;

            case 10:
            {
                TvLogger.i(TAG, "CALL_STATE_SWITCH_RECEIVE");
                updateCallLayout(false);
                break;
            }


            default:
                break;
        }
    }
    
    /**
     * With a matching contact it shows the avatar, a blurred copy as background and the nickname.
     * Without one it shows the raw number over a blurred default portrait and leaves userIcon
     * unchanged.
     */
    private void showCallerInfo() {
        cloudMember = VoIPUtil.getCloudMember(this.getCallNumber());
        if (cloudMember != null) {
            ImageLoadController.setGlideImageByUrl(userIcon, cloudMember.getUserImageURL());
            ImageLoadController.setImageBlurByUrl(audioBackground, cloudMember.getUserImageURL(), 20);
            userNameText.setText(cloudMember.getCloudNickName());
        }
        else {
            userNameText.setText(this.getCallNumber());
            ImageLoadController.setImageBlurByUrl(audioBackground, R.drawable.ic_public_headportrait, 20);
        }
    }

    private void setupFloatingWindow() {
        buildFloatingLayoutParams();
    }

    /**
     * Window type by API level: API 26 and up use the application overlay type; API 19 to 25 use
     * the toast type unless the device brand contains "samsung"; everything else uses the phone
     * type. The window sits top-right, offset 20 and 30 px, sized 105 by 158 dp converted to
     * pixels. NOT_TOUCH_MODAL lets touches outside reach windows behind it.
     */
    private void buildFloatingLayoutParams() {
        this.windowLayoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.BRAND.toLowerCase().contains("samsung") == false) {
            this.windowLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            this.windowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        this.windowLayoutParams.format = PixelFormat.RGBA_8888;
        this.windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        this.windowLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        this.windowLayoutParams.x = 20;
        this.windowLayoutParams.y = 30;

        this.windowLayoutParams.width = DensityUtils.dip2px(VideoCallingActivity.this, 105);
        this.windowLayoutParams.height = DensityUtils.dip2px(this, 158);
    }

    private boolean isVideoEnabled() {
        return this.videoEnabled;
    }

    private boolean isAudioOnly() {
        return !this.videoEnabled;
    }

    /**
     * Fetches both surfaces for the session. The one destined for the small container gets
     * setZOrderOnTop(true), so it draws above the full-size surface where the two overlap. Nothing
     * is attached when either surface or videoContainer is missing; that case is only logged.
     */
    private void attachSurfaces() {
        if (this.surfacesSwapped) {
            this.topSurface = VoIPUtil.getLocalPreviewSurfaceView(getSessionId());
            if (this.topSurface != null) {
                this.topSurface.setZOrderOnTop(true);
            }

            this.mainSurface = VoIPUtil.getRemoteRenderSurfaceView(getSessionId());
            if (this.mainSurface != null) {
                this.mainSurface.setZOrderOnTop(false);
            }
        }
        else {
            this.mainSurface = VoIPUtil.getLocalPreviewSurfaceView(getSessionId());
            if (this.mainSurface != null) {
                this.mainSurface.setZOrderOnTop(false);
            }

            this.topSurface = VoIPUtil.getRemoteRenderSurfaceView(getSessionId());
            if (this.topSurface != null) {
                this.topSurface.setZOrderOnTop(true);
            }
        }

        if (this.topSurface == null || this.mainSurface == null || this.videoContainer == null) {
            TvLogger.e(TAG, "ShowViewInRightLayout, can't get surfaceview");
            return;
        }

        // A camera status other than 0 from the SDK brings in the placeholder view.
        int cameraStatus = CMVoIPManager.getInstance().getCameraStatus(getSessionId());
        if (cameraStatus != 0 || this.topSurface == null) {
            if (this.placeholderView == null) {
                this.placeholderView = new TextView(this);
                this.placeholderView.setBackgroundColor(getResources().getColor(R.color.bar_grey));
                this.placeholderView.setGravity(Gravity.CENTER);
                this.placeholderView.setTextColor(getResources().getColor(R.color.white));
                this.placeholderView.setTextSize(14.0f);
                this.placeholderView.setText("");
            }

            View placeholder = this.placeholderView;
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            if (parent != this.smallVideoContainer) {
                this.smallVideoContainer.removeAllViews();
                if (parent != null) {
                    parent.removeAllViews();
                }

                this.smallVideoContainer.addView(placeholder, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // A view can have only one parent, so a surface is removed from its old parent before it
        // is added. The step is skipped when the surface is already in place, so repeated calls do
        // not re-add it. The old parent is cleared entirely, not just of this view.
        do {
            ViewGroup parent = (ViewGroup) this.topSurface.getParent();
            if (parent != this.smallVideoContainer) {
                this.smallVideoContainer.removeAllViews();
                if (parent != null) {
                    parent.removeAllViews();
                }

                this.smallVideoContainer.addView(this.topSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        } while (false);

        do {
            ViewGroup parent = (ViewGroup) this.mainSurface.getParent();
            if (parent != this.videoContainer) {
                this.videoContainer.removeAllViews();
                if (parent != null) {
                    parent.removeAllViews();
                }

                this.videoContainer.addView(this.mainSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        } while (false);
    }

    /**
     * The flag flips even when the surfaces are missing, so a later attachSurfaces uses the new
     * arrangement. Trace from true to false: mainSurface (remote) leaves videoContainer and goes
     * small with z-order on top, then topSurface (local) fills the now empty videoContainer.
     */
    private void swapSurfaces() {
        this.surfacesSwapped = !this.surfacesSwapped;
        if (this.topSurface == null || this.mainSurface == null) {
            return;
        }

        if (this.surfacesSwapped) {
            this.topSurface.setZOrderOnTop(true);
            this.mainSurface.setZOrderOnTop(false);

            do {
                ViewGroup parent = (ViewGroup) this.topSurface.getParent();
                if (parent != this.smallVideoContainer) {
                    this.smallVideoContainer.removeAllViews();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    this.smallVideoContainer.addView(this.topSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            } while (false);

            do {
                ViewGroup parent = (ViewGroup) this.mainSurface.getParent();
                if (parent != this.videoContainer) {
                    this.videoContainer.removeAllViews();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    this.videoContainer.addView(this.mainSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            } while (false);
        }
        else {
            this.topSurface.setZOrderOnTop(false);
            this.mainSurface.setZOrderOnTop(true);

            do {
                ViewGroup parent = (ViewGroup) this.mainSurface.getParent();
                if (parent != this.smallVideoContainer) {
                    this.smallVideoContainer.removeAllViews();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    this.smallVideoContainer.addView(this.mainSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            } while (false);

            do {
                ViewGroup parent = (ViewGroup) this.topSurface.getParent();
                if (parent != this.videoContainer) {
                    this.videoContainer.removeAllViews();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    this.videoContainer.addView(this.topSurface, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            } while (false);
        }
    }

    /**
     * The audio branch empties both video containers, which detaches the SurfaceViews. The pressed
     * hands-free icon it sets matches speakerOn starting as true.
     */
    private void updateCallLayout(boolean isVideo) {
        // 设置是否显示视频布局
        if (isVideo) {
            this.videoContainer.setVisibility(View.VISIBLE);
            this.smallVideoContainer.setVisibility(View.VISIBLE);
            this.audioContainer.setVisibility(View.GONE);
            this.switchCameraIcon.setVisibility(View.VISIBLE);

            this.audioLabel.setText(getResources().getString(R.string.video_call_switchtoaudio));
            this.audioIcon.setImageResource(R.drawable.ic_videocall_switchtovoice);
        }
        else {
            this.videoContainer.setVisibility(View.GONE);
            this.videoContainer.removeAllViews();
            this.smallVideoContainer.setVisibility(View.GONE);
            this.smallVideoContainer.removeAllViews();
            this.audioContainer.setVisibility(View.VISIBLE);
            this.switchCameraIcon.setVisibility(View.GONE);
            this.audioLabel.setText(getResources().getString(R.string.video_call_hands_free));
            this.userNameText.setText(VoIPUtil.getCloudMemberName(this.getCallNumber()));
            this.audioIcon.setImageResource(R.mipmap.ic_videocall_handsfree_pressed);
            this.smallVideoContainer.removeAllViews();
            this.videoContainer.removeAllViews();
        }
    }
    
    /**
     * Audio mode is read from audioContainer's visibility, so it always follows whatever
     * updateCallLayout last applied.
     */
    public boolean isSwitchToAudio() {
        return (this.audioContainer.getVisibility() == View.VISIBLE);
    }
    
    private void toggleMute() {
        this.muted = !this.muted;
        TvLogger.i(TAG, "isMute =" + this.muted);
        if (this.muted) {
            this.muteIcon.setImageResource(R.drawable.ic_videocall_mute_pressed);
            VoIPUtil.setInputMute(true);
        }
        else {
            this.muteIcon.setImageResource(R.drawable.ic_videocall_mute);
            VoIPUtil.setInputMute(false);
        }
    }

    /**
     * The button, the back key, events 7 and 8 and onResume can all reach this method. The SDK
     * hangup is sent each time, but recordSaved limits saving to once. The record holds direction
     * 2 for incoming and 1 for outgoing, the tick count i as call time, and answer type 1. Any
     * exception while building or saving is swallowed, so the screen still closes.
     */
    private void hangUp() {
        VoIPUtil.hangUpCall(this.getSessionId());
        TvLogger.i(TAG,"hangUpCall");
        /** 保存通话记录 */
        try{
            CallingRecord callingRecord = new CallingRecord();
            String number = CommonUtil.getCommonAccountInfo().getAccount();
            if (this.incoming) {
                callingRecord.setCallType(2);
            }else{
                callingRecord.setCallType(1);
            }
            callingRecord.setModeType(getModeType(callNumber));
            callingRecord.setCallTime(""+i);
            callingRecord.setAnswerType(1);
            callingRecord.setCloudMember(cloudMember);

            if (!this.recordSaved) {
                new VideoCallDbLogic().saveCallRecord(callingRecord, number);
                this.recordSaved = true;
            }
        }catch(Exception e){
        }

        // No toast when the activity is already finishing, for example on a repeated hangUp.
        if(!this.isFinishing()) {
            showToast("已取消视频通话");
        }
        goBack();
    }

    /**
     * A number starting with "0101" gives mode 1, and anything else, including the empty default
     * number, gives 2. Example: "01019999" returns 1 and "02100000" returns 2.
     */
    private int getModeType(String callNumber) {
        if (callNumber.startsWith("0101")) {
            return 1;
        }else {
            return 2;
        }
    }

    /**
     * Only asks the SDK to switch the session to audio; the layout waits for event code 10.
     */
    private void switchToAudioMode() {
        VoIPUtil.switchToAudio(this.getSessionId());
    }
    
    /**
     * The icon and the SDK speaker state follow the toggled flag together; speakerOn starts true
     * to match VoIPUtil.speakerSet(true) in afterInitView.
     */
    private void toggleSpeaker() {
        this.speakerOn = !this.speakerOn;
        if (this.speakerOn) {
            this.audioIcon.setImageResource(R.drawable.ic_videocall_handsfree_pressed);
        }
        else {
            this.audioIcon.setImageResource(R.drawable.ic_videocall_handsfree);
        }
        
        VoIPUtil.speakerSet(this.speakerOn);
    }
    
    /**
     * After switching, attachSurfaces fetches the surfaces again and places them by
     * surfacesSwapped, since the preview surface may change with the camera.
     */
    private void switchCamera(boolean front) {
        int cameraIndex = front ? 1 : 0;
        VoIPUtil.switchCamera(getSessionId(), cameraIndex);
        attachSurfaces();
    }

    private void goBack() {
        this.finish();
    }

    private void showToast(String str){
        MessageHelper.showInfo(this, str, Toast.LENGTH_SHORT);
    }

    /**
     * Back hangs up, and hangUp closes the screen itself. Returning false without calling super
     * leaves the back event unhandled here; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                /**挂断*/
                hangUp();
                return false;//不需要执行activity dispatchKeyEvent,super会执行finish
        }
        return super.onKeyDown(keyCode, event);
    }
}
