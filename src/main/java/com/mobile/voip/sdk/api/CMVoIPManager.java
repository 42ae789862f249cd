/*
 * Exposes the SDK's calling, conferencing, live-stream and device-binding features to the app
 * through one lazily created singleton. Most calls are forwarded to the VoIPEngine singleton;
 * conference management goes through ConferenceUtil, live management through LiveHttpUtil, and
 * captured-frame callbacks through VideoCaptureAndroid. The expected order is init(context), then
 * optional server addresses set in VoIPConfig, then doLogin, then calls and conferences, and
 * finally destroy. Shared state lives in statics: the application context stored by init, the
 * account fields written into AccountSave by doLogin, and VoIPConfig.appkey. A plain callState
 * flag is kept for callers.
 */
package com.mobile.voip.sdk.api;

import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.voip.sdk.IVoiceExecute;
import com.mobile.voip.sdk.api.utils.ConferenceEventManager;
import com.mobile.voip.sdk.api.utils.ConferenceUtil;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.StringUtils;
import com.mobile.voip.sdk.api.utils.VoIPServerConnectListener;
import com.mobile.voip.sdk.api.utils.VoIPUtil;
import com.mobile.voip.sdk.api.utils.asyncTask.GetVoIPConfigTask;
import com.mobile.voip.sdk.api.utils.asyncTask.LiveHttpUtil;
import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.callback.VoIPAssistantObserver;
import com.mobile.voip.sdk.callback.VoIPCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIPCameraStatusCallBack;
import com.mobile.voip.sdk.callback.VoIPCapturedVideoFrameCallback;
import com.mobile.voip.sdk.callback.VoIPCodecObserver;
import com.mobile.voip.sdk.callback.VoIPConferenceDataCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceDataListCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceInfoCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceStateCallBack;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPInComingCallListener;
import com.mobile.voip.sdk.callback.VoIPInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveCreateCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveInfoCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveListCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveStatusListener;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;
import com.mobile.voip.sdk.callback.VoIPMediaStaticsticCallBack;
import com.mobile.voip.sdk.callback.VoIPReservationConferenceCallBack;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.model.AccountSave;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.sysalia.videoengine.VideoCaptureAndroid;

/**
 * voip 管理类
 */
public class CMVoIPManager implements IVoiceExecute {
    /**
     * The single manager instance, built on the first getInstance call and returned by every later
     * one.
     */
    private static CMVoIPManager instance = null;

    /**
     * Changed only through setCallState; no method in this class sets it on its own, so it holds
     * whatever the app last stored (false at start).
     */
    private boolean callState = false;

    private static final MyLogger sLogger = MyLogger.getLogger("CMVoIPManager");

    /**
     * Static so the login callback and other SDK code can reach it without an instance. It is null
     * until init runs, and doLogin hands this stored value to loginToVoipServer instead of taking
     * a context argument.
     */
    public static Context mAppContext;

    /**
     * Private so instances come only from getInstance; it logs the SDK version string once, when
     * the singleton is built.
     */
    private CMVoIPManager() {
        sLogger.i("new VoIP engine, Version is " + getVersion());
    }

    public Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * Double-checked creation: the outer null test skips the class lock once the instance exists.
     * The inner test, under the lock, stops two threads that both saw null from each building a
     * manager.
     */
    public static CMVoIPManager getInstance() {
        if (instance == null) {
            synchronized (CMVoIPManager.class) {
                if (instance == null) {
                    instance = new CMVoIPManager();
                }

            }
        }
        return instance;
    }

    /***
     * get voip sdk version
     *
     * @return voip sdk version
     */
    public String getVersion() {
        return VoIPConstant.VOIP_SDK_VERSION;
    }

    /**
     * 判断设备上是否有摄像头
     *
     * @return 返回判断设备上是否有摄像头 true:包含摄像头 false:不包含摄像头
     */
    public boolean isCameraAvailable() {
        sLogger.i("isCameraAvailable");
        return VoIPUtil.hasCamera();
    }

    /**
     * 判断设备上是否有麦克风
     *
     * @return 返回判断设备上是否有麦克风 true:包含麦克风 false:不包含麦克风
     */
    public boolean isMicAvailable() {
        sLogger.i("isMicAvailable");
        return VoIPUtil.isMicAvailable();
    }

    /**
     * voip sdk init步骤
     *
     * @throws NullPointerException if context is null
     * @return whether voip sdk initialize success
     */
    public boolean init(Context context) {
        // The context is checked before it is stored, so this method never writes null into
        // mAppContext. The return value is whatever the engine's own init reports.
        sLogger.e("init SDK");
        if (context == null) {
            throw new NullPointerException("context 为空");
        }
        // Stored before the engine starts so that a later doLogin can pass the same context to the
        // server registration step.
        mAppContext = context;
        return VoIPEngine.getInstance().init(context);
    }

    /**
     * 设置VoIPSDK参数配置
     */
    public void setSDKVideoConfig() {
        VoIPEngine.getInstance().setSDKVideoConfig();
    }

    /**
     * 设置鉴权服务器地址
     */
    public void setAdapterServerAddress(String url) {
        VoIPConfig.setAdapterServerAddress(url);
    }

    /**
     * 设置VoIP服务地址
     * @param address 服务地址
     * @param port 端口号
     */
    public void setVoipServerAddress(String address, String port) {
        VoIPConfig.setVoipServerAddress(address, port);
    }
    /**
     * 设置直播服务地址
     */
    public void setLiveServerAddress(String url) {
        VoIPConfig.setLiveServerAddress(url);
    }

    /**
     * register user to voip server
     *
     * @param accountMap keys are account, accounttoken, appkey
     * @param loginCallBack callback after user login, see {@link com.mobile.voip.sdk.callback.VoIPLoginCallBack}
     */
    public synchronized void doLogin(Map<String, String> accountMap, VoIPLoginCallBack loginCallBack) {
        // Both arguments are required because the map is read at once and the callback is used on
        // every outcome. The method is synchronized so two logins cannot interleave their writes
        // to the static AccountSave and VoIPConfig fields.
        if (accountMap == null || loginCallBack == null) {
            throw new NullPointerException("入参为空");
        }

        // Final locals give the anonymous config callback below stable references to the caller's
        // map and callback.
        final VoIPLoginCallBack callBack = loginCallBack;
        final Map<String, String> params = accountMap;
        VoIPConstant.VOIP_PHONE_MODEL = "手机型号:" + Build.MODEL;

        // The account fields are written to the static AccountSave before the appkey is checked. A
        // login rejected for a bad appkey therefore still replaces the previously saved account,
        // key and token.
        AccountSave.account = accountMap.get("account");
        AccountSave.appkey = accountMap.get("appkey");
        AccountSave.accountToken = accountMap.get("accounttoken");

        // The token is never logged in clear: a present token prints as asterisks and a missing
        // one as the word null.
        sLogger.i("doLogin,model: " + VoIPConstant.VOIP_PHONE_MODEL + " ,account: " + AccountSave.account + " ,appkey: " + AccountSave.appkey + ", accountToken: " + (AccountSave.accountToken == null ? "null" : "******"));

        // After trimming, the appkey must be exactly six digits followed by two ASCII letters. For
        // example, " 123456AB " passes and VoIPConfig.appkey becomes "123456ab", while "12345ABC"
        // throws RuntimeException. The map value itself, untrimmed, is what is later sent to the
        // server.
        if (!TextUtils.isEmpty(AccountSave.appkey) && AccountSave.appkey.trim().matches("^\\d{6}[a-zA-Z]{2}$")) {
            VoIPConfig.appkey = AccountSave.appkey.trim().toLowerCase();
        } else {
            throw new RuntimeException("app key 传入出错,应该为6位数字后加2位字母");
        }

        // Tears down the conference event state from any earlier session before a new login
        // starts.
        release();
        // When a config server address is set, registration is deferred until the asynchronous
        // config fetch succeeds, so doLogin returns before the login result arrives. A failed
        // fetch reports the task's own code to onLoginFailed, and no registration is attempted.
        // With no address, registration runs at once on the calling thread.
        if (!TextUtils.isEmpty(VoIPConfig.getServerConfigAddress())) {
            GetVoIPConfigTask getVoipConfigThread = new GetVoIPConfigTask(new VoIP.CallBack() {

                @Override
                public void onSuccess() {
                    sLogger.i("get voip config done");
                    // Runs only after a successful config fetch, so the server address and port
                    // read inside loginToVoipServer reflect the fetched configuration.
                    loginToVoipServer(mAppContext, params, callBack);
                }

                @Override
                public void onFailed(int code, String reason) {
                    sLogger.e("voip登陆失败：" + reason);
                    callBack.onLoginFailed(code);
                }

            });
            sLogger.d("GetVoIPConfigTask" + VoIPConfig.getServerConfigAddress());
            // The config server address is passed as the task's execution argument.
            getVoipConfigThread.execute(VoIPConfig.getServerConfigAddress());
        } else {
            loginToVoipServer(mAppContext, params, callBack);
        }
    }

    /**
     * logout user from voip server
     */
    public boolean doLogout() {
        // Returns the engine's deregistration result unchanged.
        return VoIPEngine.getInstance().deregisterUserFromServer();
    }

    /**
     * logout user from ims server
     */
    public boolean doLogoutIms() {
        // Deregisters from the IMS server, which is separate from the VoIP server logout above.
        return VoIPEngine.getInstance().deregisterUserFromIms();
    }

    public boolean setAppName(String appName){
        return VoIPEngine.getInstance().setAppName(appName);
    }

    /**
     * Checks the account name, registers to the 1v1 server address and port from VoIPConfig, and
     * turns the engine's result into a callback. The account is sent with the appkey prefix added
     * by StringUtils, and the appkey and token are passed as given in the map.
     */
    private void loginToVoipServer(Context context, Map<String, String> accountMap, VoIPLoginCallBack loginCallBack) {

        String account = accountMap.get("account");
        // An invalid account is reported as code 52 and never reaches the engine.
        if (!StringUtils.checkUserName(account)) {
            sLogger.e("用户名不合法");
            loginCallBack.onLoginFailed(52);
            return;
        }

        sLogger.i("onLogin,server:" + VoIPConfig.getAddress1v1() + ", port: " + VoIPConfig.getPort());

        int registerFlag = VoIPEngine.getInstance().register2Server(VoIPConfig.getAddress1v1(), VoIPConfig.getPort(), StringUtils.getStringWithAppkey(account), accountMap.get("appkey"),
                accountMap.get("accounttoken"));
        // Result mapping: 0 means success, -1 is reported as 51, and any other value is passed
        // through. For example, an engine result of 3 becomes onLoginFailed(3).
        if (registerFlag == 0) {
            loginCallBack.onLoginSuccess();
        } else if (registerFlag == -1) {
            loginCallBack.onLoginFailed(51);
        } else {
            loginCallBack.onLoginFailed(registerFlag);
        }

    }

    /**
     * 注册到Ims服务器
     */
    public int register2Ims(String account, String password, int bindingLimit, String registerServer, String proxyServer, String realm, String token) {
        // All six string arguments are required; bindingLimit is a primitive and is forwarded
        // without a check.
        if (account == null || password == null || registerServer == null || proxyServer == null || realm == null || token == null) {
            throw new NullPointerException("入参为空");
        }
        return VoIPEngine.getInstance().registerUser2ServerBySip(account, password, bindingLimit, registerServer, proxyServer, realm, token);
    }

    /**
     * 是否打开呼叫转移功能
     */
    public int setCallForwardingFlag(boolean callForwardingFlag) {
        // Returns the engine's status for enabling or disabling call forwarding.
        return VoIPEngine.getInstance().setCallForwardingFlag(callForwardingFlag);
    }

    /**
     * 添加来电监听器
     *
     * @param comingCallListener 监听对象
     * @throws NullPointerException if comingCallListener is null
     */
    public void addInComingCallListener(VoIPInComingCallListener comingCallListener) {
        // A null listener is rejected here, before the engine is touched.
        if (comingCallListener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        VoIPEngine.getInstance().setVoIPReceiveCallCallBack(comingCallListener);
    }

    /**
     * 注册全局摄像头状态回调
     *
     * @param callback 回调对象
     */
    public void registerCameraStatusListener(VoIPCameraStatusCallBack callback) {
        // Forwards the callback without a null check, unlike the call-state and incoming-call
        // listeners.
        VoIPEngine.getInstance().registerVoIPCameraStatusCallBack(callback);
    }

    /**
     * 取消注册全局摄像头状态回调
     */
    public void unregisterCameraStatusListener() {
        VoIPEngine.getInstance().unregisterVoIPCameraStatusCallBack();
    }

    /**
     * 添加通话状态监听器
     *
     * @param callStateListener 监听对象
     * @throws NullPointerException if callStateListener is null
     */
    public void addCallStateListener(VoIPCallStateCallBack callStateListener) {
        // Null is rejected so the engine's listener collection never receives a null entry from
        // this method.
        if (callStateListener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        VoIPEngine.getInstance().addVoIPCallStateCallBack(callStateListener);
    }

    /**
     * 移除通话状态监听器
     */
    public void removeCallStateListener(VoIPCallStateCallBack callStateListener) {
        VoIPEngine.getInstance().removeCallStateListener(callStateListener);
    }

    /**
     * 添加会议信息监听器
     *
     * @param conferenceId 会议ID
     * @param type 会议类型
     * @param conferenceInfoListener 监听对象
     * @throws NullPointerException if conferenceInfoListener is null
     */
    public void addConferenceInfoListener(String conferenceId, int type, VoIPConferenceInfoCallBack conferenceInfoListener) {
        sLogger.i("addConferenceInfoListener");
        // Only the listener is checked; the conference id and type are forwarded as given.
        if (conferenceInfoListener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        VoIPEngine.getInstance().addConferenceInfoListener(conferenceId, type, conferenceInfoListener);
    }

    /**
     * 移除会议信息监听器
     */
    public void removeConferenceInfoListener() {
        VoIPEngine.getInstance().removeConferenceInfoListener();
    }

    /**
     * 拒绝升级为视频通话
     *
     * @param session 通话ID
     */
    public void refuseToVideo(int session) {
        sLogger.i("refuseToVideo,session:" + session);
        // Declines the remote party's request to upgrade the given session to video.
        VoIPEngine.getInstance().refuseSwitchToVideo(session);
    }

    /**
     * 同意升级为视频通话
     *
     * @param session 通话ID
     */
    public void agreeToVideo(int session) {
        sLogger.e("agreeToVideo");
        VoIPEngine.getInstance().agreeSwitchToVideo(session);
    }

    /**
     * 升级为视频通话
     *
     * @param session 通话ID
     */
    public void switchToVideo(int session) {
        // The engine result is only logged; callers get no return value to check whether the
        // upgrade started.
        int ret = VoIPEngine.getInstance().switchToVideo(session);
        sLogger.i("switchToVideo,result:" + ret);
    }

    /**
     * 降级为语音通话
     *
     * @param session 通话ID
     */
    public void switchToAudio(int session) {
        // As with switchToVideo, the downgrade result is only logged.
        int ret = VoIPEngine.getInstance().switchToAudio(session);
        sLogger.i("switchToAudio,result:" + ret);
    }

    /**
     * 主播开关摄像头
     *
     * @param session            通话ID
     * @param isOpenCamera 是否开启摄像头
     */
    public int toggleLiveCamera(int session, boolean isOpenCamera) {
        // Returns the engine's result for turning the anchor's camera on or off.
        return VoIPEngine.getInstance().toggleLiveCamera(session, isOpenCamera);
    }


    /**
     * 获取本地预览画面的SurfaceView
     *
     * @param session 通话ID
     */
    public SurfaceView getLocalPreviewSurfaceView(int session) {
        // Returns the engine's local preview view for the session, or whatever the engine yields
        // when it has none.
        return VoIPEngine.getInstance().getLocalCameraPreviewView(session);
    }

    /**
     * 获取远端画面的SurfaceView
     *
     * @param session 通话ID
     */
    public SurfaceView getRemoteRenderSurfaceView(int session) {
        // Always asks the engine for the remote view with a fixed second argument of 0.
        return VoIPEngine.getInstance().getRemoteRenderView(session, 0);
    }

    /**
     * 设置切换摄像头方向
     *
     * @param session     通话ID
     * @param cameraIndex 设备摄像头id
     */
    public int switchCamera(int session, int cameraIndex) {
        // Only 0 (back) or 1 (front) is accepted, and anything else throws before the engine is
        // called. For example, passing 2 raises IllegalStateException.
        if (cameraIndex != CameraInfo.CAMERA_FACING_BACK &&
                cameraIndex != CameraInfo.CAMERA_FACING_FRONT) {
            throw new IllegalStateException("Illegal camera index " + cameraIndex +
                    " , only CameraInfo.CAMERA_FACING_BACK(0) or" +
                    " CameraInfo.CAMERA_FACING_FRONT(1)");
        }
        return VoIPEngine.getInstance().switchCameraDevice(session, cameraIndex);
    }

    /**
     * 设置视频分辨率类型
     *
     * @param resolutionTypeIndex 分辨率类型：0，1，2，3
     * @param cameraIndex         摄像头ID
     * @return -2 = 分辨率类型无效，其余为引擎返回值
     */
    public int setVideoResolutionType(int resolutionTypeIndex, int cameraIndex) {
        // Maps the index as follows: 0 to Basic, 1 to Standard, 2 to High and 3 to Super. Any
        // index outside 0 to 3 returns -2 without calling the engine. For example, 2 selects
        // ResolutionTypeHigh, while 4 returns -2. The Basic default is always replaced inside the
        // valid range.
        VoIPEngine.CamResolutionType resolutionType = VoIPEngine.CamResolutionType.ResolutionTypeBasic;
        if (resolutionTypeIndex >= 0 && resolutionTypeIndex <= 3) {
            resolutionType =
                    (0 == resolutionTypeIndex ? VoIPEngine.CamResolutionType.ResolutionTypeBasic :
                            (1 == resolutionTypeIndex ? VoIPEngine.CamResolutionType.ResolutionTypeStandard :
                                    (2 == resolutionTypeIndex ? VoIPEngine.CamResolutionType.ResolutionTypeHigh : VoIPEngine.CamResolutionType.ResolutionTypeSuper)));
        } else {
            return -2;
        }

        return VoIPEngine.getInstance().setCameraResolutionDefaultType(resolutionType, cameraIndex);
    }


    /**
     * 设置视频旋转方向
     * @param isLandscape 是否是横屏
     */
    public int setVideoRotationLandscape(boolean isLandscape) {
        // Returns the engine's result for switching video rotation between landscape and portrait.
        return VoIPEngine.getInstance().setVideoRotationLandscape(isLandscape);
    }

    /**
     * make voip call out
     *
     * @param callee 被叫用户
     * @param type   呼叫类型，20、21时不加appkey
     * @param dialerListener 语音呼叫回调监听
     * @return 本次语音呼叫id
     */
    @Override
    public int callOut(String callee, int type, VoIPDialCallBack dialerListener) {
        int session = -1;
        // The callee must be non-empty and made up entirely of digits, letters, underscore, star,
        // hash or plus. For example, "user_01" passes, but "user-01" fails: it reports dial error
        // 1 and returns -1 without calling the engine.
        if (TextUtils.isEmpty(callee) || !callee.matches("[*#+0-9A-Za-z_]*$")) {
            if (dialerListener != null) {
                dialerListener.onHandleDialError(1);
            }
        } else {
            String calleeWithoutCountryCode;
            // Types 20 and 21 strip the appkey from the callee; every other type adds the appkey
            // before dialing.
            if (type == 20 || type == 21) {
                calleeWithoutCountryCode = StringUtils.getStringWithOutAppKey(callee);
            } else {
                calleeWithoutCountryCode = StringUtils.getStringWithAppkey(callee);
            }
            sLogger.e("voip call:" + calleeWithoutCountryCode + ",type:" + type);
            session = VoIPEngine.getInstance().callOut(calleeWithoutCountryCode, type);
            // A negative engine session is returned as the error code and, when a listener exists,
            // is reported as dial error 2. With no listener, the engine's session is returned as
            // is, and no success callback is possible.
            if (session < 0 || dialerListener == null) {
                sLogger.w("call failed:" + calleeWithoutCountryCode + ",reason:" + session);
                if (dialerListener != null) {
                    dialerListener.onHandleDialError(2);
                }
                return session;
            }
            // Reached only with a listener and a non-negative session, which is also the value
            // returned.
            dialerListener.onHandleDialSuccess(session);
        }
        return session;
    }

    /**
     * Note:请使用 joinLive(String appName, String streamName, String token, String extra)
     * call a voip Live Stream
     * @param liveDomain 直播地址
     * @param type VoIP呼叫类型
     * @return 本次session id
     */
    @Override
    public int callLive(String liveDomain, int type) {
        // Unlike callOut, no character check or appkey handling is applied: the domain goes to the
        // engine unchanged. An empty domain returns -1 without a call.
        int session = -1;
        if (TextUtils.isEmpty(liveDomain)) {
            sLogger.e("live domain is empty");
        } else {
            sLogger.e("live domain: " + liveDomain);
            session = VoIPEngine.getInstance().callOut(liveDomain, type);
        }
        return session;
    }

    /**
     * 呼叫平台直播
     * @param app 应用名
     * @param stream 流ID
     * @param sign 验签密文
     * @param ext 扩展字段
     * @return 本次session id
     */
    public int joinLive(String app, String stream, String sign, String ext) {
        // The pull URL template from VoIPConfig is filled in the order app, stream, sign, ext. The
        // result is dialed through callLive with type 9, so an empty formatted URL would return
        // -1.
        String pullUrl = String.format(VoIPConfig.getRtmpPullUrl(), app, stream, sign, ext);
        int result = callLive(pullUrl, 9);
        sLogger.e("join Live result :" + result);
        return result;
    }


    /**
     * join VoIP Conference
     * @param number 视频会议号码
     * @param type VoIP呼叫类型
     * @param dialerListener 语音呼叫回调监听
     */
    public void joinConference(String number, int type, VoIPDialCallBack dialerListener) {
        sLogger.i("joinConference,number:" + number + ",type:" + type);
        // Shares callOut's validation and appkey handling. The session id is discarded, so the
        // caller learns the outcome only through the dial listener.
        callOut(number, type, dialerListener);
    }

    /**
     * 来电接听
     *
     * @param session 本次语音呼叫id
     * @return 接听结果
     */
    @Override
    public int pickUpCall(int session) {
        // Returns the engine's pickup result for the session.
        int result = VoIPEngine.getInstance().pickup(session);
        sLogger.d("pickup result :" + result + ",session:" + session);
        return result;
    }

    /**
     * 设置静音
     *
     * @param session 本次语音呼叫id
     * @param ismute  是否静音
     */
    @Override
    public void setInputMute(int session, boolean ismute) {
        sLogger.e("setInputMute,session:" + session + ",ismute:" + ismute);
        // Mutes or unmutes the microphone for one session; the overload below applies the setting
        // without a session id.
        VoIPEngine.getInstance().setInputMute(session, ismute);
    }

    /**
     * 设置静音
     *
     * @param ismute 是否静音
     */
    @Override
    public void setInputMute(boolean ismute) {
        sLogger.e("setInputMute:" + ismute);
        VoIPEngine.getInstance().setInputMute(ismute);
    }

    /**
     * 关闭扬声器
     *
     * @param session 本次语音呼叫id
     * @param ismute  是否关闭扬声器
     */
    @Override
    public void setOutputMute(int session, boolean ismute) {
        sLogger.e("setOutMute,session:" + session + ",ismute:" + ismute);
        // Mutes or unmutes playback for one session; the overload below applies the setting
        // without a session id.
        VoIPEngine.getInstance().setOutputMute(session, ismute);
    }

    /**
     * 关闭扬声器
     *
     * @param ismute 是否关闭扬声器
     */
    @Override
    public void setOutputMute(boolean ismute) {
        sLogger.e("setOutputMute:" + ismute);
        VoIPEngine.getInstance().setOutputMute(ismute);
    }

    /**
     * 挂断或取消VoIP通话
     *
     * @param session 本次语音呼叫id
     */
    @Override
    public void hangUpCall(int session) {
        // The hang-up result is only logged, not returned.
        int result = VoIPEngine.getInstance().hangup(session);
        sLogger.i("hangUpCall done ，session is :" + session + " ,result:" + result);
    }

    /**
     * 设置音频特效模式
     *
     * @param isApply    是否应用该效果
     * @param voiceMode  音效模式
     */
    public int setVoiceChangeMode(boolean isApply, int voiceMode) {
        sLogger.d("SetVoiceChangeStatus, enable:" + isApply + " ,mode:" + voiceMode);
        // Returns the engine's status for applying or clearing the voice effect.
        return VoIPEngine.getInstance().SetVoiceChangeStatus(isApply, voiceMode);
    }

    /**
     * 查询摄像头状态
     * @param session 通话ID
     */
    public int getCameraStatus(int session) {
        // Returns the engine's camera status code for the session.
        return VoIPEngine.getInstance().getCamearaStatus(session);
    }

    /**
     * destroy sdk data before quit or before re_login
     */
    public void destroy() {
        sLogger.e("destroy");
        // The conference event state is cleared first, then the user is logged out of the VoIP and
        // IMS servers, and the engine is disposed last. Both logout results are ignored.
        clear();
        if (mAppContext != null) {
        }
        doLogout();
        doLogoutIms();
        VoIPEngine.getInstance().dispose();
    }

    /**
     * Shared by destroy and release so both reset the conference event manager in the same way.
     */
    private void clear() {
        ConferenceEventManager.getInstance().destroy();
    }

    /**
     * 释放资源
     */
    private void release() {
        // Called by doLogin before each new login to drop conference state left from an earlier
        // session.
        clear();
        if (mAppContext != null) {
        }
    }

    /**
     * 创建即时会议
     */
    @Override
    public void createConference(final VoIPInstantConferenceCallBack dialerListener, int confsubtype, String maxMember, List<String> memberlist) {
        sLogger.e("createInstantConference");
        // An instant conference passes type 3 and start time "0" to ConferenceUtil, unlike the
        // reservation path, which uses type 2 and a validated time.
        ConferenceUtil.createConference(dialerListener, confsubtype, 3, maxMember, memberlist, "0", null);
    }

    /**
     * 创建预约会议
     */
    @Override
    public void createReservationConference(final VoIPReservationConferenceCallBack dialerListener, int confsubtype, String maxMember, List<String> memberlist, Map<String, Integer> datetime, int confDuration) {

        int year;
        int month;
        int day;
        int hour;
        int minute;

        // A null or empty map is reported through onError. A map missing any of the five keys
        // makes the unboxing below throw NullPointerException instead.
        if (datetime == null || datetime.size() <= 0) {
            dialerListener.onError("输入map年月日时分属性值为空");
            return;
        }

        year = datetime.get("year");

        month = datetime.get("month");

        day = datetime.get("day");

        hour = datetime.get("hour");

        minute = datetime.get("minute");

        // Any year of 2037 or later is rejected through onError before the date string is built.
        if (year >= 2037) {
            dialerListener.onError("预约年份不能是2037年或之后");
        } else {
            // Each part goes through StringUtils.single2Double, and the parts are joined in the
            // order year-month-day hour:minute, the form that checkValidDate then parses.
            String datetimeStr = StringUtils.single2Double(year) + "-" + StringUtils.single2Double(month) + "-" + StringUtils.single2Double(day) + " "
                    + StringUtils.single2Double(hour) + ":" + StringUtils.single2Double(minute);
            String validDatetime = StringUtils.checkValidDate(datetimeStr);

            // A null from checkValidDate means the date was rejected. Otherwise the string it
            // returns becomes the start time, sent with type 2 and the given duration.
            if (validDatetime == null) {
                dialerListener.onError("输入map中年月日时分属性值有误");
            } else {
                sLogger.e("createReservationConference");
                ConferenceUtil.createConference(dialerListener, confsubtype, 2, maxMember, memberlist, validDatetime, confDuration, null);
            }
        }

    }

    /**
     * 发送DTMF
     *
     * @param sessionId    本次语音呼叫id
     * @param DTMFKeyValue dtmf
     */
    @Override
    public synchronized void sendDTMF(int sessionId, int DTMFKeyValue) {
        // Only key values 7 to 18 inclusive are sent, 12 in all; for example, 6 or 19 is logged
        // and dropped. Accepted values are turned into the engine's key code by
        // ConferenceUtil.converToNum. The method is synchronized so concurrent key presses reach
        // the engine one at a time.
        if (DTMFKeyValue < 7 || DTMFKeyValue > 18) {
            sLogger.e("keyCode is incorrect");
            return;
        }
        int keyCode = ConferenceUtil.converToNum(DTMFKeyValue);
        VoIPEngine.getInstance().sendDTMF(sessionId, keyCode);
    }

    /**
     * 添加视频会议状态回调
     */
    public int addConferenceStateListener(VoIPConferenceStateCallBack conferenceStateCallBack) {
        // Always returns 0, whatever the engine does with the listener.
        VoIPEngine.getInstance().addConferenceStateListener(conferenceStateCallBack);
        return 0;
    }

    /**
     * 移除视频会议状态回调
     */
    public int removeConferenceStateListener(VoIPConferenceStateCallBack conferenceStateCallBack) {
        // Unlike the add method, this returns the engine's own result.
        return VoIPEngine.getInstance().removeConferenceStateListener(conferenceStateCallBack);
    }

    /**
     * 添加服务器连接状态监听器
     *
     * @param listener 监听对象
     */
    public void addServerConnectListener(VoIPServerConnectListener listener) {
        VoIPEngine.getInstance().addServerConnectListener(listener);
    }

    /**
     * 移除服务器连接状态监听器
     *
     * @param listener 监听对象
     */
    public void removeServerConnectListener(VoIPServerConnectListener listener) {
        VoIPEngine.getInstance().removeServerConnectListener(listener);
    }

    /**
     * 邀请人员加入会议
     */
    public void inviteConferenceMembers(String conferenceId, List<String> phonelist, VoIP.CallBack callback) {
        sLogger.e("inviteConferenceMembers");
        // The member list and callback are forwarded to ConferenceUtil, which reports the outcome
        // through the callback.
        ConferenceUtil.inviteMembersToConference(conferenceId, phonelist, callback);
    }

    /**
     * 踢出会议成员
     */
    public void kickOutConferenceMember(String conferenceId, String phone, VoIP.CallBack callback) {
        sLogger.e("kickMemberFromConference");
        ConferenceUtil.kickMemberFromConference(conferenceId, phone, callback);
    }


    /**
     * 导入外部采集的音视频数据
     */
    public int onExternalCaptureData(int session, int type, ByteBuffer data, int width, int height, int rotation) {
        // Always returns 0; the engine's handling of the buffer, size and rotation is not reported
        // back.
        VoIPEngine.getInstance().onExternalCaptureData(session, type, data, width, height, rotation);
        return 0;
    }

    /**
     * 设置面部特效模式
     * @param session            通话ID
     * @param facialEffectsMode  面部特效模式
     */
    public void setFacialSpecialEffectsMode(int session ,int facialEffectsMode) {
        // Forwards the face-effect mode for the session unchanged.
        VoIPEngine.getInstance().setFacialSpecialEffectsMode(session ,facialEffectsMode);
    }

    /**
     * 设置面部特效级别
     * @param session            通话ID
     * @param faceEnhanceLevel  面部特效级别
     */
    public void setFaceEnhanceParams(int session ,boolean isEnable, float faceEnhanceLevel) {
        // The enable flag and level are forwarded together, so disabling still passes a level
        // value.
        VoIPEngine.getInstance().setFaceEnhanceParams(session ,isEnable, faceEnhanceLevel);
    }

    /**
     * 监听视频码流。
     * @param observer 解码数据观察者
     */
    public int registerVideoCodecObserver(VoIPCodecObserver observer) {
        // Returns the engine's registration result for the video codec observer.
        return VoIPEngine.getInstance().RegisterVideoCodecObserver(observer);
    }

    /**
     * 取消监听视频码流。
     */
    public int deregisterVideoCodecObserver() {
        return VoIPEngine.getInstance().DeregisterVideoCodecObserver();
    }


    /**
     * 关闭会议
     */
    public void closeConference(String conferenceId, String destphone, VoIP.CallBack callBack) {
        sLogger.i("closeConference");
        // Ends the conference through ConferenceUtil, which reports the outcome through the
        // callback.
        ConferenceUtil.closeConference(conferenceId, destphone, callBack);
    }
    
    /**
     * 查询其他会议
     */
    public void requestMemberConferenceInfo(String voiceNumber, String destPhone, VoIPConferenceDataCallBack dataCallBack){
        sLogger.i("requestMemberConferenceInfo");
        ConferenceUtil.searchOtherConferenceInfo(voiceNumber, destPhone, dataCallBack);
    }
    
    /**
     * 查询历史会议列表
     */
    public void requestConferenceList(String account, VoIPConferenceDataListCallBack dataCallBack) {
        sLogger.i("requestConferenceList");
        ConferenceUtil.getMyConferenceList(account, dataCallBack);
    }

    /**
     * 锁定会议
     */
    public void lockConference(String account, String device, String isLock, VoIP.CallBack callback) {
        sLogger.i("lockConference");
        // The lock state is passed as a string, exactly as the caller gives it.
        ConferenceUtil.lockConference(account, device, isLock, callback);
    }

    /**
     * 单个成员静音/取消静音
     */
    public void setConferenceMemberMute(String account, String conferenceId, String destphone, String ismuted, VoIP.CallBack callback) {
        sLogger.i("setConferenceMemberMute");
        // The mute state is a string forwarded as given; ConferenceUtil interprets it.
        ConferenceUtil.setMemberMute(account, conferenceId, destphone, ismuted, callback);
    }

    /**
     * 查询会议信息
     */
    public void requestMeetingInfo(String meetingid, String account, VoIPConferenceDataCallBack dataCallBack) {
        sLogger.i("getMeetingInfo");
        ConferenceUtil.getMeetingInfo(meetingid, account, dataCallBack);
    }

    /**
     * 注册媒体统计回调
     */
    public void registerMediaStaitcsticCallback(VoIPMediaStaticsticCallBack mediaStaticsticCallBack) {
        // Forwards the media statistics callback to the engine.
        VoIPEngine.getInstance().registerMediaStaitcsticCallback(mediaStaticsticCallBack);
    }

    /**
     * 注销媒体统计回调
     */
    public void deregisterMediaStaitcsticCallback() {
        VoIPEngine.getInstance().deregisterMediaStaitcsticCallback();
    }
  
  
    /**
     * 注册直播状态回调
     */
    public void registerLiveStatusListener(VoIPLiveStatusListener liveStatusListener) {
        // Forwards the live status listener to the engine; the unregister method below takes no
        // argument.
        VoIPEngine.getInstance().registerVoIPLiveStatusListener(liveStatusListener);
    }

    /**
     * 注销直播状态回调
     */
    public void unregisterLiveStatusListener() {
        VoIPEngine.getInstance().unregisterVoIPLiveStatusListener();
    }
    
    
    /**
     * 创建直播
     */
    public void createLive(String appKey, String desc, String account, VoIPLiveCreateCallBack createCallback) {
        sLogger.i("createLive");
        // Creating, deleting, querying and praising lives go through LiveHttpUtil, which reports
        // results through the callbacks rather than return values.
        LiveHttpUtil.createLive(appKey, desc, account, createCallback);
    }

    /**
     * 删除直播
     */
    public void deleteLive(String liveId, VoIP.CallBack callback) {
        sLogger.i("deleteLive");
        LiveHttpUtil.deleteLive(liveId, callback);
    }

    /**
     * 查询在线直播列表
     */
    public void queryOnlineLiveList(int page, int pagesize, VoIPLiveListCallBack liveCallback) {
        sLogger.i("queryOnlineLiveList");
        // Page number and page size are forwarded as given, with no range check here.
        LiveHttpUtil.queryOnlineLiveList(page, pagesize, liveCallback);
    }

    /**
     * 查询直播信息
     */
    public void queryLiveInfo(String appKey, VoIPLiveInfoCallBack liveCallback) {
        sLogger.i("queryLiveInfo");
        LiveHttpUtil.queryLiveInfo(appKey, liveCallback);
    }

    /**
     * 直播点赞
     */
    public void addPraiseLive(String appKey, VoIP.CallBack callback) {
        sLogger.i("queryLiveInfo");
        LiveHttpUtil.addPraiseLive(appKey, callback);
    }

    /**
     * 设置助手服务地址
     * @param ip     服务地址IP
     * @param port   服务地址端口
     */
    public int setVoIPAssistantServer(String ip, int port) {
        // Returns the engine's status for setting the assistant server.
        return VoIPEngine.getInstance().SetAssistantServer(ip, port);
    };

    /**
     * 注册用户到助手服务器
     */
    public int registerUser2AssistantServer(String accountid, String accounttel, String token) {
        // Returns the engine's result for registering the user with the assistant server.
        return VoIPEngine.getInstance().RegisterUser2AssistantServer(accountid, accounttel, token);
    };

    /**
     * 获取绑定token请求
     */
    public int getBindTokenFromAssistantServer() {
        return VoIPEngine.getInstance().GetBindTokenFromAssistanServer();
    };

    /**
     * 绑定其他设备
     *
     * @param localtoken  本端设备token
     * @param remotetoken 被绑定端设备token
     */
    public int bindOtherUser(String localtoken, String remotetoken) {
        // Both tokens are forwarded unchanged; only unbindOtherUser offers an appkey prefix.
        return VoIPEngine.getInstance().BindStbToken(localtoken, remotetoken);
    }

    ;

    /**
     * 解绑其他设备绑定
     *
     * @param localtoken  设备token
     * @param addPrefix   是否加appkey前缀
     */
    public int unbindOtherUser(String localtoken, boolean addPrefix) {
        // With addPrefix true, the token gets the appkey prefix from StringUtils before unbinding;
        // with false it is sent as given.
        return VoIPEngine.getInstance().unBindStbToken(addPrefix ? StringUtils.getStringWithAppkey(localtoken) : localtoken);
    }

    ;

    /**
     * 发送请求状态
     */
    public int sendControlMsg2StbServer(String local, String remote) {
        return VoIPEngine.getInstance().sendControlMsg2StbServer(local, remote);
    };

    /**
     * 发送呼叫命令
     */
    public int sendCallMsg2StbServer(String local, int calltype, String operationcode) {
        // The call type and operation code are forwarded unchanged to the engine.
        return VoIPEngine.getInstance().sendCallMsg2StbServer(local, calltype, operationcode);
    }

    /**
     * 注册voip obj
     */
    public int registerVoIPAssistantObserver(VoIPAssistantObserver voipObs) {
        // Returns the engine's result for registering the assistant observer.
        return VoIPEngine.getInstance().RegisterAssistantObserver(voipObs);
    }

    /**
     * 注销voip obj
     */
    public int dergisterVoIPAssistantObserver() {
        return VoIPEngine.getInstance().DeregisterAssistantObserver();
    }

    /**
     * 获取摄像头个数
     */
    public int getCameraNum() {
        // Returns the camera count as reported by the engine.
        return VoIPEngine.getInstance().getCameraNum();
    }

    /**
     * 刷新指定的摄像头信息
     */
    public int refreshCameraInfo(int position) {
        // Returns the engine's result for refreshing the camera at the given position.
        return VoIPEngine.getInstance().RefreshCameraInfo(position);
    }

    /**
     * A plain stored flag with no effect on the engine: the app sets it and reads it back through
     * getCallState.
     */
    public void setCallState(boolean state) {
        this.callState = state;
    }

    public boolean getCallState() {
        return callState;
    }

    /**
     * 设置屏幕旋转角度
     */
    public int SetScreenRotationDegrees(int degrees) {
        // Forwards the rotation in degrees unchanged to the engine.
        return VoIPEngine.getInstance().SetScreenRotationDegrees(degrees);
    }

    ;

    /**
     * 开始本地视频编码并通知远端
     */
    public int StartTVLocalVideoAndInfoRemote() {
        // Returns the engine's result for starting local video encoding and notifying the remote
        // side.
        return VoIPEngine.getInstance().StartTVLocalVideoAndInfoRemote();
    }

    ;

    /**
     * 停止本地视频编码
     */
    public int StopTVLocalVideoAndInfoRemote() {
        return VoIPEngine.getInstance().StopTVLocalVideoAndInfoRemote();
    }

    ;

    /**
     * 注册已采集视频帧回调
     */
    public void registerCapturedFrameCallback(VoIPCapturedVideoFrameCallback capturedVideoFrameCallback) {
        // Registers the callback directly on VideoCaptureAndroid, bypassing VoIPEngine, so
        // captured frames reach it from the capture layer.
        VideoCaptureAndroid.setVideoDataCallback(capturedVideoFrameCallback);
    }

    /**
     * 开启音频数据回调
     */
    public void startAudioCallBack() {
        // Starts the engine's audio data callbacks; stopAudioCallBack below ends them.
        VoIPEngine.getInstance().startAudioCallBack();
    }

    /**
     * 停止音频数据回调
     */
    public void stopAudioCallBack() {
        VoIPEngine.getInstance().stopAudioCallBack();
    }


    /**
     * 设置SEI帧,type表示接口业务类型
     */
    public int SetSeiFrame(int type, String str) {
        // Returns the engine's result for the SEI frame; the type selects the business use of the
        // string.
        return VoIPEngine.getInstance().SetSeiFrame(type, str);
    }

    /**
     * 设置心跳发送时间间隔
     */
    public void SetHeartBeatTimePeriold(int pType) {
        // The heartbeat type value is forwarded as given; no mapping to a time is done here.
        VoIPEngine.getInstance().SetHeartBeatTimePeriold(pType);
    }

    /**
     * 设置客户端类型为安卓手机端
     */
    public void setClientTypeAndroidPhone() {
        // Tells the engine that the client type is an Android phone.
        VoIPEngine.getInstance().SetClientTypeAndroidPhone();
    }
}
