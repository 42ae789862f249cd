/*
 * Runs the waiting screen for a video call that is still ringing, for both incoming and outgoing
 * calls. Intent extras supply the session id, the number and the direction. afterInitView then
 * resolves the contact, fills the header, shows the matching layout and starts the ring timer. The
 * screen is left by answering, which hands off to VideoCallingActivity when the bus reports code
 * 1, or through hangUp, which ends the VoIP session, stores a call record at most once and
 * finishes. The fields incoming, ringSeconds and recordSaved are shared by the handler ticks,
 * click callbacks, lifecycle methods and MAIN-mode bus events.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.chinamobile.mcloudtv.utils.VideoMediaPlayerManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.mobile.voip.sdk.api.CMVoIPManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoWaitingActivity extends BasePhoneActivity {
    private static final String TAG = "VideoWaitingActivity";

    private TextView tipsView;

    //grid image name view
    private ImageView iconView;//iv_video_waiting_icon
    //grid name view
    private TextView nameView;//tv_video_waiting_name

    //display camera view
    private RelativeLayout previewContainer;//sv_video_waiting_outgoing

    //call提示界面
    private View incomingLayout;//layout_video_waiting_incoming
    private View outgoingLayout;//layout_video_waiting_outgoing

    //接听
    private ImageView answerButton;//iv_video_waiting_coming_answer
    //挂断
    private ImageView incomingHangupButton;//iv_video_waiting_coming_hangup
    //挂断
    private ImageView outgoingHangupButton;//iv_video_waiting_calling_hangup
    //模糊图背景
    private ImageView backgroundView;//iv_video_waiting_bg
    //联系人
    private CloudMember cloudMember = null;
    //通话标志id
    private int callSession = 0;
    //电话号码
    private String callNumber = "";
    //是否为呼入（true->呼入）
    private boolean incoming;
    //通话等待时间（单位:s）
    private int ringSeconds = 0;

    /**
     * Guards the database write in hangUp, so a second hangUp before the activity is gone stores
     * no duplicate record.
     */
    private boolean recordSaved = false;

    private long lastTime;

    /**
     * Created in afterInitView and null until then, which is why hangUp checks it before calling
     * stop.
     */
    protected VideoMediaPlayerManager mMediaPlayerManager;//多媒体播放管理类

    //定时消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 advances the ring timer; any other code, such as the 1 sent by hangUp
            // and onDestroy, falls into default and does nothing here.
            switch (msg.what) {
                case 0:
                    tickRingTimer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Makes onResume run the permission check once, so later resumes of this activity do not ask
     * again.
     */
    private boolean firstResume = true;

    private int getCallSession() {
        return callSession;
    }

    /**
     * Only outgoing calls are timed: each tick adds one and reposts itself a second later. Traced:
     * the first call from afterInitView at t=0 moves 0 to 1, and the call at about t=120 s finds
     * 120, hangs up and does not repost. Because incoming is checked on every tick, setting it to
     * true in openVideoCallingPage ends the chain at the next tick.
     */
    private void tickRingTimer() {
        // 铃音定时器，两分钟后挂断对端
        if (!incoming) {
            if (ringSeconds == 120) {
                hangUp();
            } else {
                ringSeconds++;
                // 1s循环一次
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * Request codes passed to PermissionUtil and matched again in onRequestPermissionsResult.
     */
    public static final int PICK_MIC = 1;
    public static final int PICK_CAMERA = 2;
    public static final int PICK_ALL = 3;

    @Override
    public int getContentLayout() {
        return R.layout.activity_video_waiting;
    }

    @Override
    public void beforeInitView() {
        recordSaved = false;
        // Missing extras fall back to "", -1 and false, so a bare intent is treated as an outgoing
        // call.
        Bundle bundle = getIntent().getExtras();
        callNumber = bundle.getString("call_number", "");
        callSession = bundle.getInt("call_session", -1);
        incoming = bundle.getBoolean("call_incoming", false);
        // audioManager must be set before onResume calls requestFocus, because requestFocus
        // dereferences it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void initView() {
        iconView = (ImageView) findViewById(R.id.iv_video_waiting_icon);
        nameView = (TextView) findViewById(R.id.tv_video_waiting_name);
        tipsView = (TextView) findViewById(R.id.tv_video_waiting_tips);

        initOutgoingViews();
        initIncomingViews();
    }

    private void initIncomingViews() {
        incomingLayout = findViewById(R.id.layout_video_waiting_incoming);
        answerButton = (ImageView) incomingLayout.findViewById(R.id.iv_video_waiting_coming_answer);
        incomingHangupButton = (ImageView) incomingLayout.findViewById(R.id.iv_video_waiting_coming_hangup);
        backgroundView = (ImageView) incomingLayout.findViewById(R.id.iv_video_waiting_bg);
    }

    private void initOutgoingViews() {
        outgoingLayout = findViewById(R.id.layout_video_waiting_outgoing);
        outgoingHangupButton = (ImageView) outgoingLayout.findViewById(R.id.iv_video_waiting_calling_hangup);
        previewContainer = (RelativeLayout) outgoingLayout.findViewById(R.id.sv_video_waiting_outgoing);
    }

    @Override
    public void afterInitView() {
        //设置通话音
        mMediaPlayerManager = new VideoMediaPlayerManager(this);
        // Null when the number matches no cloud member; the else branch below handles that case.
        cloudMember = VoIPUtil.getCloudMember(callNumber);

        // The logged-in account is used as a substring test: a number that starts with 0101 and
        // contains it is shown as the user's own TV.
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        if (cloudMember != null) {
            // 服务器查询到了联系人头像,昵称
            if (callNumber.startsWith("0101")) {

                if (callNumber.contains(account)) {
                    iconView.setImageResource(R.drawable.ic_videocall_mytv);// 图标
                    ImageLoadController.setImageBlurByUrl(backgroundView, R.drawable.ic_videocall_mytv, 20);
                    nameView.setText("我的电视");// 主叫方名字
                } else {
                    // 家庭单向视频通话以"0101家庭APP号"开头
                    String callNum = callNumber.substring(4, callNumber.length());
                    String addressbookName = VoIPUtil.getCloudMemberName(callNum);// 获取通讯录中的联系人名字
                    // 主叫方头像
                    ImageLoadController.setGlideImageByUrl(iconView, cloudMember.getUserImageURL());
                    ImageLoadController.setImageBlurByUrl(backgroundView, cloudMember.getUserImageURL(), 20);
                    // 主叫方名字
                    nameView.setText(addressbookName);

                }

            } else {
                ImageLoadController.setGlideImageByUrl(iconView, cloudMember.getUserImageURL());
                ImageLoadController.setImageBlurByUrl(backgroundView, cloudMember.getUserImageURL(), 20);
                // 主叫方名字
                nameView.setText(cloudMember.getCloudNickName());

            }

        } else {// 未查询到联系人
            // With no contact, only the own-TV case gets the TV drawable as its blurred
            // background. Other numbers show the raw number over a blurred default portrait, and
            // iconView keeps whatever the layout gives it in both cases.
            if (callNumber.startsWith("0101") && callNumber.contains(account))
            // 家庭单向视频通话，主叫方号码为当前账号手机号或 账号手机号+（）;认为是查看我的电视
            {
                nameView.setText("我的电视");
                ImageLoadController.setImageBlurByUrl(backgroundView, R.drawable.ic_videocall_mytv, 20);
            } else {
                nameView.setText(callNumber);
                ImageLoadController.setImageBlurByUrl(backgroundView, R.drawable.ic_public_headportrait, 20);

            }
        }

        // For an incoming call, tickRingTimer returns at once without scheduling, so only outgoing
        // calls get the two-minute limit.
        showCallState();
        // 1s循环一次
        tickRingTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            //检测是否需要获取权限
            firstResume = false;
            checkPermissions(PICK_CAMERA);
        }
        // When LittlecService.isBackgroundCallUp is set, the waiting screen ends the session right
        // away instead of staying visible.
        if (LittlecService.isBackgroundCallUp) {//接听时在自己挂断
            hangUp();
            finishActivity();
        }
        // The request is made for its effect on audio focus; the returned boolean is not used.
        if (requestFocus()) {
        }
    }

    private AudioManager audioManager;

    /**
     * Only a permanent loss gives focus back; transient losses are ignored and nothing is paused
     * here.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            //当其他应用申请焦点之后也会调用该回调函数, 可能需要暂停音乐播放
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    };

    private boolean requestFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
                // 使用音乐播放类型
                AudioManager.STREAM_MUSIC,
                // 获取永久的焦点,如需播放一段可以获取短暂焦点
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Makes exactly one request, chosen by which permissions are missing. Both missing sends
     * PICK_ALL, audio alone sends the caller's request code, and camera alone sends PICK_CAMERA.
     * The cancel callbacks only show a failure message and leave the call screen running.
     */
    private void checkPermissions(int request) {
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if ((audioPerm != PackageManager.PERMISSION_GRANTED) && (cameraPerm != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getAudioAndCameraPermission(this, PICK_ALL, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {//退出程序
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources().getString(R.string.open_auth_fail),
                            Toast.LENGTH_LONG);//失败
                }
            });
        } else if ((audioPerm != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getAudioPermission(this, request, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {//退出程序
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources().getString(R.string.open_mac_fail),
                            Toast.LENGTH_LONG);//失败
                }
            });
        } else if ((cameraPerm != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {//退出程序
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources()
                            .getString(R.string.open_camera_fail), Toast.LENGTH_LONG);//失败
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case shows a success or failure message built from the grant results. PICK_ALL
        // needs both of the first two results granted, while the other cases look only at the
        // first.
        switch (requestCode) {
            case PICK_MIC:
                boolean micGranted = grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                if (micGranted) {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources()
                            .getString(R.string.open_mac_success), Toast.LENGTH_SHORT);//成功
                } else {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources().getString(R.string.open_mac_fail),
                            Toast.LENGTH_LONG);//失败
                }
                break;
            case PICK_CAMERA:
                boolean cameraGranted = grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                if (cameraGranted) {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources()
                            .getString(R.string.open_camera_success), Toast.LENGTH_SHORT);//成功
                } else {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources()
                            .getString(R.string.open_camera_fail), Toast.LENGTH_LONG);//失败
                }
                break;
            case PICK_ALL:
                boolean allGranted = grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED;
                if (allGranted) {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources()
                            .getString(R.string.open_auth_success), Toast.LENGTH_SHORT);//成功
                } else {
                    MessageHelper.showInfo(VideoWaitingActivity.this, getResources().getString(R.string.open_auth_fail),
                            Toast.LENGTH_LONG);//失败
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        // The activity itself listens on all three buttons; onClickEvent tells them apart by view
        // id.
        outgoingHangupButton.setOnClickListener(this);// 取消
        answerButton.setOnClickListener(this);// 接听
        incomingHangupButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Both hang-up buttons share hangUp, and the stored call type follows the incoming
            // flag, not which button was tapped.
            case R.id.iv_video_waiting_calling_hangup:// 取消按钮 对应见incoming = false
                hangUp();
                break;

            case R.id.iv_video_waiting_coming_answer:// 接听按钮 incoming = true
                answerIncomingCall();
                break;

            case R.id.iv_video_waiting_coming_hangup:// 挂断按钮 incoming = true
                hangUp();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the preview SurfaceView obtained from VoIPUtil, so it no longer has this
        // container as its parent when another screen wants it.
        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hangs up, and hangUp finishes the activity itself. super is not called here, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 物理返回建
            hangUp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*音视频通话事件*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventState(EventState msg) {
        // Sticky delivery means an event posted before this screen subscribed still arrives. Code
        // 1 opens the calling page, and codes 6 and 7 hang up. Each handled event is removed from
        // the sticky cache so it is not delivered again, while other codes stay cached.
        TvLogger.i(TAG, " msg=" + msg);
        switch (msg.code) {

            case 1:
                TvLogger.i(TAG, "CALL_STATE_ANSWERED");
                openVideoCallingPage();
                EventBus.getDefault().removeStickyEvent(msg);
                break;

            case 6:
            case 7:
                TvLogger.i(TAG, "CALL_STATE_ANSWERED");
                hangUp();
                EventBus.getDefault().removeStickyEvent(msg);
                break;
            default:
                break;
        }
    }

    private void showCallState() {
        // An incoming call only starts the ringtone here. An outgoing call also attaches the local
        // camera preview after a 500 ms delay.
        if (incoming) {// 显示来电界面,播放来电铃音
            outgoingLayout.setVisibility(View.GONE);
            incomingLayout.setVisibility(View.VISIBLE);
            tipsView.setText(getResources().getString(R.string.video_call_wait_comeing));
            mMediaPlayerManager.startInComingMusic(this);// 来电铃音
        } else {
            // 显示呼出等待界面
            outgoingLayout.setVisibility(View.VISIBLE);
            incomingLayout.setVisibility(View.GONE);
            tipsView.setText(getResources().getString(R.string.video_call_wait_calling));
            outgoingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取预览画面
                    if (VoIPUtil.isCameraAvailable(VideoWaitingActivity.this)) {// 摄像头可用
                        SurfaceView surfaceView = VoIPUtil.getLocalPreviewSurfaceView(getCallSession());
                        // A View can have only one parent, and addView throws if the child already
                        // has one, so the surface is first taken off its old parent. Note that
                        // removeAllViews clears every child of that old parent, not just the
                        // surface. When the surface is already in previewContainer, nothing
                        // changes.
                        ViewGroup parent = (ViewGroup) surfaceView.getParent();
                        if (parent != previewContainer) {
                            previewContainer.removeAllViews();

                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            previewContainer.addView(surfaceView, 0, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * incoming is set to true before the intent is built, so VideoCallingActivity always receives
     * call_incoming = true, and a pending ring tick stops reposting. Resolution type 3 is set on
     * the session before the handoff.
     */
    private void openVideoCallingPage() {
        handler.sendEmptyMessage(1);
        incoming = true;// 打开视频通话界面后一律为incoming = true;取消按钮，挂断按钮的点击事件，即挂断
        CMVoIPManager.getInstance().setVideoResolutionType(getCallSession(), 3);
        Intent intent = new Intent(this, VideoCallingActivity.class);
        intent.putExtra("call_session", getCallSession());
        intent.putExtra("call_type", 1);
        intent.putExtra("call_number", callNumber);
        intent.putExtra("call_incoming", incoming);
        startActivity(intent);
        finishActivity();
    }

    /**
     * 取消视频通话
     */
    private void hangUp() {
        // Steps run in order: end the VoIP session, stop the ringtone, then show the toast unless
        // the activity is already finishing, so a repeated hangUp skips the second toast. The
        // record gets call type 2 when incoming and 1 otherwise, with call time "0" and answer
        // type 2 for every hang-up from this screen. Exceptions from building or saving are
        // printed and swallowed, so finishActivity still runs.
        TvLogger.i(TAG, "hangUpCall");
        // voip挂断通话
        VoIPUtil.hangUpCall(getCallSession());
        // 停止播放各种音
        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.stop();
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        // 本地结束界面
        if (!isFinishing()) {// 防止重复提示
            showToast("已取消视频通话");
        }

        try {
            CallingRecord callingRecord = new CallingRecord();
            String loginAccount = CommonUtil.getCommonAccountInfo().getAccount();

            if (incoming) {// 已呼入
                callingRecord.setCallType(2);
            } else {
                callingRecord.setCallType(1);
            }
            callingRecord.setModeType(getModeType(callNumber));
            callingRecord.setCloudMember(cloudMember);
            callingRecord.setCallTime("0");
            callingRecord.setAnswerType(2);

            // 通话记录数据库只保存一次
            if (!recordSaved) {
                new VideoCallDbLogic().saveCallRecord(callingRecord, loginAccount);
                recordSaved = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finishActivity();
    }

    private int getModeType(String callNumber) {
        // Uses the same 0101 prefix test as afterInitView: "0101..." gives 1 and any other number
        // gives 2. callNumber must not be null.
        return (callNumber.startsWith("0101")) ? 1 : 2;
    }

    /**
     * 接听来电
     */
    private void answerIncomingCall() {
        // Finishes right after pickUpCall; this method does not open the calling page itself,
        // which openVideoCallingPage does on bus code 1.
        VoIPUtil.pickUpCall(getCallSession());
        finishActivity();
    }

    /**
     * The single finish path shared by hangUp, answerIncomingCall, openVideoCallingPage and
     * onResume.
     */
    private void finishActivity() {
        finish();
    }

    private void showToast(String content) {
        MessageHelper.showInfo(this, content, Toast.LENGTH_SHORT);
    }
}
