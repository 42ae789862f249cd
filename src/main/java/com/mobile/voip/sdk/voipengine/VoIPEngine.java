/*
 * Controls a native VoIP engine from Android. It creates and configures the engine, places,
 * answers and ends calls, and keeps a list of CallSession objects. Each entry ties a native
 * session number to its call type, state and render views. The native layer reports back through
 * the observer interfaces this class implements. Signaling arrives as JSON text in onSignalingMsg,
 * which picks a handler by keyword; the handlers update sessions, login flags and conference data,
 * then notify app listeners. sessionLock guards the session list, and init must succeed before
 * nearly every public method acts. Conference details come from MeetingInfoTask over HTTP, and IMS
 * login does a two-step HTTP lookup before SIP registration.
 */
package com.mobile.voip.sdk.voipengine;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.NetworkConnectReceiver;
import com.mobile.voip.sdk.api.utils.StringUtils;
import com.mobile.voip.sdk.api.utils.VoIPServerConnectListener;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpGetTask;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpVoipClient;
import com.mobile.voip.sdk.callback.VoIPAssistantObserver;
import com.mobile.voip.sdk.callback.VoIPCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIPCameraStatusCallBack;
import com.mobile.voip.sdk.callback.VoIPCodecObserver;
import com.mobile.voip.sdk.callback.VoIPConferenceInfoCallBack;
import com.mobile.voip.sdk.callback.VoIPConferenceStateCallBack;
import com.mobile.voip.sdk.callback.VoIPInComingCallListener;
import com.mobile.voip.sdk.callback.VoIPLiveStatusListener;
import com.mobile.voip.sdk.callback.VoIPMediaStaticsticCallBack;
import com.mobile.voip.sdk.callback.VoIPMsgCallBack;
import com.mobile.voip.sdk.callback.VoIPNetChangeCallBack;
import com.mobile.voip.sdk.callback.VoIPTraceCallBack;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.constants.VoIPSharedPreferences;
import com.mobile.voip.sdk.model.AccountSave;
import com.mobile.voip.sdk.model.ImsAccout;
import com.mobile.voip.sdk.model.MediaMember;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.sysalia.videoengine.VideoCaptureAndroid;
import org.sysalia.videoengine.VideoConfig;
import org.sysalia.videoengine.VideoEncoderHW264;

/**
 * Controller class of native SDK, used to signal servering and media handling.
 */
public class VoIPEngine implements
        VoIPNetChangeCallBack,
        VoIPTraceCallBack,
        MediaStatisticsObserver,
        SignalingObserver,
        VideoCodecObserver
{
    private static final MyLogger logger = MyLogger.getLogger(VoIPEngine.class.getSimpleName());

    // singleton instance
    private static VoIPEngine instance = null;

    /**
     * Static encoder handle shared by every engine instance. It is set through
     * setVideoEncoderHW264 and read by sendKeyFrameTV, which asks it for a key frame when the
     * native layer requests one on TV builds.
     */
    public static VideoEncoderHW264 videoEncoderHW264 = null;

    /**
     * Guards callSessions. Every public method that scans or edits the list takes the lock and
     * releases it on every return path, including the early returns inside the view getters. The
     * native calls that start or stop live media in callOut and hangup run after it has been
     * released.
     */
    private final ReentrantLock sessionLock = new ReentrantLock();


    /**
     * Lazily creates the single engine with double-checked locking. The outer null test skips the
     * monitor on the common path, and the inner test stops two threads that both saw null from
     * each creating an instance.
     */
    public static VoIPEngine getInstance()
    {
        if (null == instance)
        {
            synchronized (VoIPEngine.class)
            {
                if (null == instance)
                {
                    logger.w("new VoIPEngine()");
                    instance = new VoIPEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Ims注册状态
     * */
    public boolean isImsLogin(){
        // Reflects the last IMS login outcome. A successful login message with a nonzero sipFlag
        // sets it; a failed one or deregisterUserFromIms clears it. callOut checks it for the IMS
        // call types 20 and 21.
        return imsLoggedIn;
    }

    /**
     * 初始化sdk，注册各种监听
     * @param context
     * @return boolean 初始化是否成功
     * **/
    public boolean init(Context context)
    {
        // Repeat calls do nothing once isInit sees both the flag and a native engine. After
        // dispose the engine reference is null, so isInit fails and a later init builds and
        // registers a fresh native engine.
        if (isInit())
        {
            logger.i("voip engine, is init, go back");
            return true;
        }
        initialized = false;
        logger.i("voip engine, init");
        this.context = context;
        // An existing native engine object is reused and Create is still called on it. A nonzero
        // result is only logged here, so the rest of the setup still runs and the result is
        // reported only by the return value.
        if (nativeEngine == null)
            nativeEngine = new NativeEngineInterface();

        int ret = nativeEngine.Create(context);
        if (ret != 0)
            logger.e("VoiceEngine, init, nativeEngine faild to create");

        // Camera discovery runs with currentSessionSeq as the channel, which is still 0 on first
        // init. The count is cached in cameraNum for getCameraNum.
        cameraNum = RefreshCameraInfo(currentSessionSeq);
        logger.i("init RefreshCameraInfo : " + cameraNum);

        // set trace info

        String tracePath = Environment.getExternalStorageDirectory() + "/trace.txt";
        // Native trace output goes to a file on external storage. Because this object is also
        // registered as the trace callback, each trace line is echoed to the logger through
        // onPrint.
        nativeEngine.SetTraceFile(tracePath, false);
        // register trace call back
        nativeEngine.RegisterTraceCallback(this);
        // set trace filter
        nativeEngine.SetTraceFilter(255);

        // These registrations give the native layer this object. From here on, signaling JSON
        // reaches onSignalingMsg, codec events reach the codec callbacks and media figures reach
        // onAudioStatistics and onVideoStatistics.
        nativeEngine.RegisterSignalingObserver(this);

        nativeEngine.RegisterVideoCodecObserver(this);

        nativeEngine.RegisterMediaStatisticsObserver(this);
        if(nativeAssistant == null){

        }

        // save mac info for registering stb
        wlanMac = readWlanMac();
        // The MAC addresses, Android ID and serial number are kept for the assistant registration
        // and bind-token requests. Those requests send them as the device identity. A read that
        // fails leaves the MAC as an empty string.
        ethMac = readEthMac();
        androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        serialNumber = Build.SERIAL;

        // set init flag
        initialized = true;

        // TV builds take their encoder and resolution choices from VideoConfig when the app has
        // set it. Otherwise, and on every non-TV build, the fixed default resolution and codec
        // types are sent instead.
        if (VoIPConstant.DEVICE_TYPE_TV)
        {
            if (VideoConfig.isSetVideoConfig)
            {
                setSDKVideoConfig();
            }
            else
            {
                // set default resolution
                nativeEngine.SetVideoResolutionDefaultType(0, 3);
                // set default codec
                nativeEngine.SetVideoCodecH264Type(0, 1);
            }
        }
        else
        {
            // set default resolution
            nativeEngine.SetVideoResolutionDefaultType(0, 3);
            // set default codec
            nativeEngine.SetVideoCodecH264Type(0, 1);
        }

        // The 16:9 ratio is applied on every device type, after whichever resolution branch ran
        // above.
        nativeEngine.SetVideoResolutionRatio(16, 9);

        // Only non-TV builds watch signal strength. SignalStrengthListener uses it to choose the
        // native heartbeat period.
        if (!VoIPConstant.DEVICE_TYPE_TV)
            startSignalStrengthListener();

        // The receiver calls onNetConnect and onNetDisconnect. Those toggle the native networking
        // flag only while registered and not in an answered call.
        NetworkConnectReceiver.setNetworkListener(this);
        NetworkConnectReceiver.registerNetReceiver(this.context);


        logger.e("init SDK done version: " + GetVersion());

        // True only when the native Create returned 0. The initialized flag was already set
        // whatever that result was.
        return (ret == 0);
    }

    /**
     * Applies the app-supplied VideoConfig on TV builds and does nothing on other builds. The two
     * resolution calls use separate groups for one-to-one and conference video. The encoder mode
     * flags are copied into VoIPConstant because callOut, pickup and switchVideoEncodeMode read
     * them from there when they send the hardware encoder parameters.
     */
    public void setSDKVideoConfig()
    {
        if (VoIPConstant.DEVICE_TYPE_TV)
        {
            // set default camera id
            nativeEngine.SetDefaultCameraDevice(0);
            // set default resolution
            nativeEngine.SetVideoResolutionDefaultType(VideoConfig.VideoResolutionType1V1, 1);
            nativeEngine.SetVideoResolutionDefaultType(VideoConfig.VideoResolutionTypeConference, 3);
            // set default codec
            VoIPConstant.HW264_ENCODE_SURFACE = VideoConfig.HW264_ENCODE_SURFACE;
            VoIPConstant.HW264_ENCODE_SEMIYUV = VideoConfig.HW264_ENCODE_SEMIYUV;
            nativeEngine.SetVideoCodecH264Type(VideoConfig.VideoEncoderType, VideoConfig.VideoDecoderType);
            nativeEngine.SetClientTypeAndroidTV();
            // With capture format 22 and surface encoding off, semi-planar input is forced on.
            // callOut and pickup send 19 (22 minus 3) with semi-planar off for type-3 calls, so
            // this flag reaches the native layer only for other call types.
            if ((VideoConfig.YUVFormat == 22) && !VoIPConstant.HW264_ENCODE_SURFACE)
                VoIPConstant.HW264_ENCODE_SEMIYUV = true;

        }
    }

    /**
     * Returns the count cached by init or RefreshCameraInfo; it doesn't ask the native engine or
     * the platform again.
     */
    public int getCameraNum()
    {
        logger.i("getCameraNum : " +cameraNum);
        return cameraNum;
    }
    /**
     * 获取native sdk版本信息
     * @return String 版本号
     * **/
    public String getLibraryVersion()
    {
        // Returns an empty string, not null, before init or after dispose has dropped the native
        // engine. GetVersion below behaves the same way.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("getLibrayVersion, not inited");
            return "";
        }
        return nativeEngine.GetVersion();
    }

    /**
     * 注册到服务器
     * @param server 注册地址
     * @param port 注册服务器端口
     * @param user 注册的临时账号用户信息
     * @param password 注册的临时账号密码
     * @return int 注册结果
     * **/
    public int register2Server(String server, int port, String user, String password)
    {
        // The password is masked in the log line. This overload passes straight to the native
        // engine and, unlike the five-argument version, doesn't store the server or credentials,
        // so userName stays as it was.
        logger.d("Register2Server, server:" + server + ",port:" + port + ",user:" + user + ",pword:" + "***");
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Register2Server, not inited");
            return -1;
        }
        return nativeEngine.RegisterUserToServer(server, port, user, password);
    }

    public int register2Server(String server, int port, String user, String password, String version)
    {
        // Stores the server, port, credentials and version string before registering. userName is
        // read by onNetConnect, which won't re-enable networking while it is empty. The assistant
        // bind, unbind and send-key calls also send it as the account.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Register2Server, not inited");
            return -1;
        }
        serverAddress = server;
        serverPort = port;
        userName = user;
        userPassword = password;
        registerExtra = version;
        return nativeEngine.RegisterUserToServer2(server, port, user, password, version);
    }

    /**
     * 注册sip类型服务返回函数
     * @param domain
     * @param proxy
     * @param port
     * @param loginNumber
     * @param displayName
     * @param user
     * @param password
     * @return
     */
    public int registerUser2ServerBySip(String domain, String proxy, int port, String loginNumber, String displayName, String user, String password)
    {
        // queryImsInfo calls this once the IMS account lookup succeeds. A nonzero result there
        // goes to the server-connect listeners as a login failure with sipFlag 1.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Register2Server, not inited");
            return -1;
        }

        return nativeEngine.RegisterUser2ServerBySip(domain, proxy, port, loginNumber, displayName, user, password);
    }

    public int setCallForwardingFlag(boolean isCallForwarding)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Register2Server, not inited");
            return -1;
        }
        // handleHangupMsg reads the stored flag. With it set, a 480, 404 or 408 hangup of an
        // outgoing type-1 call is reported as state 58 rather than as a plain release.
        callForwarding = isCallForwarding;
        return nativeEngine.SetCallForwardingFlag(false);
    }

    public String getUserPasswordEncrypted()
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("getUserPasswordEncrypted, not inited");
            return "";
        }
        // Returns the encrypted password from the native layer. MeetingInfoTask uses it as the
        // token in its request URL, and the assistant bind, unbind and send-key calls send it as
        // the credential.
        return nativeEngine.GetUserPasswordEncrypted();
    }

    /**
     * 获取native sdk版本信息
     * @return String 版本信息
     * **/
    public String GetVersion()
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("GetVersion, not inited");
            return "";
        }
        return nativeEngine.GetVersion();
    }

    /**
     * 删除注册信息
     * @return boolean 删除是否成功
     * **/
    public boolean deregisterUserFromServer()
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("deregisterUserFromServer, not inited");
            return false;
        }
        // Clearing registered stops onNetConnect and onNetDisconnect from touching the native
        // networking flag. Only a login message with sipFlag 0 sets it again.
        nativeEngine.DeregisterUserFromServer();
        registered = false;
        return true;
    }

    public boolean deregisterUserFromIms()
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("deregisterUserFromIms, not inited");
            return false;
        }
        // Only the IMS flag is cleared. The OTT login and registered flags stay as they are, so
        // callOut still accepts non-IMS call types.
        nativeEngine.DeregisterUserFromIms();
        imsLoggedIn = false;
        return true;
    }

    public void SetHeartBeatTimePeriold(int period)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("SetHeartBeatTimePeriold, not inited");
            return;
        }
        // On phones SignalStrengthListener sets the period: 10 when the signal is weak and 180
        // otherwise.
        nativeEngine.SetHeartBeatTimePeriold(period);
    }

    public void SetClientTypeAndroidPhone()
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("SetClientTypeAndroidPhone, not inited");
            return;
        }
        nativeEngine.SetClientTypeAndroidPhone();
    }

    public void SetNetWorkingFlag(boolean isFlag)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("SetNetWorkingFlag, not inited");
            return;
        }
        // onNetDisconnect and onNetConnect call this with false and true, each only while
        // registered and not in an answered call.
        nativeEngine.SetNetWorkingFlag(isFlag);
    }

    /**
     * 设置应用名称
     * @param appName 发起呼叫的appName
     * @return boolean 设置是否成功
     */
    public boolean setAppName(String appName) {
        if (!initialized || (nativeEngine == null)) {
            logger.e("setAppName, not inited");
            return false;
        }
        nativeEngine.SetAppName(appName);
        return true;
    }

    /**
     *  发起通话
     *  @param number 被呼号码
     *  @param type 呼叫类型
     *  @return int 会话编号或错误码
     * **/
    public int callOut(String number, int type)
    {
        // Returns the session number on success, or a negative or native error code. -101 means
        // not initialised, -102 a non-IMS type without OTT login, and -103 an IMS type (20 or 21)
        // without IMS login. For example, type 21 with imsLoggedIn false returns -103 even when
        // OTT is logged in.
        logger.d("CallOut, number:" + number + ",type:" + type);
        if (!initialized || (nativeEngine == null))
        {
            logger.e("CallOut, not inited");
            return -101;
        }

        if (!ottLoggedIn && !isImsCallType(type))
        {
            logger.e("CallOut, Ott not login");
            return -102;
        }

        if (!imsLoggedIn && isImsCallType(type))
        {
            logger.e("CallOut, Ims not login");
            return -103;
        }

        // Each new call turns off audio forwarding and clears the engine-wide mute flag, so
        // sendAudioData stays silent until startAudioCallBack is called again. callOutType is
        // zeroed and set to the real type only after the encoder parameters have gone out.
        audioCallbackEnabled = false;
        inputMuted = false;
        callOutType = 0;
        pickupType = 0;
        nativeEngine.SetVideoCallType(type);
        // Type-3 calls with capture format 22 send 19 (22 minus 3) and force semi-planar off.
        // Every other combination sends the configured format and the VoIPConstant flags
        // unchanged.
        if ((3 == type) && (VideoConfig.YUVFormat == 22))
        {
            nativeEngine.SetAndroidHW264Param(VideoConfig.YUVFormat - 3, VideoConfig.UVFormat, VoIPConstant.HW264_ENCODE_SURFACE, false);
        }
        else
        {
            nativeEngine.SetAndroidHW264Param(VideoConfig.YUVFormat, VideoConfig.UVFormat, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
        }

        callOutType = type;
        logger.i("callOut callout type:" + getInstance().GetCallOutType() + ", pickup type:" + getInstance().GetPickUpType());

        this.frontCamera = true;
        // The lock is held from choosing the session number until the render windows are set. This
        // way signaling handlers never see the list while an old entry with the same number is
        // being replaced.
        sessionLock.lock();
        int sessionSeq;
        // Types 8 and 9 take their session number from the live pool, matching the live host and
        // viewer start calls below. All other types use the ordinary pool.
        if ((8 == type) || (9 == type))
        {
            sessionSeq = nativeEngine.GetLiveAvailableSessionSeq();
        }
        else
        {
            sessionSeq = nativeEngine.GetAvailableSessionSeq();
        }
        currentSessionSeq = sessionSeq;
        logger.i("callout GetAvailableSessionSeq " + currentSessionSeq);

        // A stale entry that reuses the returned number is dropped, so later lookups by number
        // find only the new session.
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                callSessions.remove(sessionTmp);
            }
        }

        // The session gets the context and maxVideoChannels, and its views are bound below: one
        // local preview and remote channels 0 up to maxVideoChannels minus 1. It starts in state
        // 1, before any signaling for it arrives.
        CallSession session = new CallSession(sessionSeq, type, number, context, maxVideoChannels);
        session.setCallState(1);
        callSessions.add(session);

        // Types 1 and 21 bind the preview and remote channel 0, and on TV builds also give the
        // preview holder to the capture class. Type 3 binds the preview plus every channel up to
        // maxVideoChannels. Type 8 needs only the preview and type 9 only channel 0, each through
        // the live calls. Any other type binds no windows.
        if ((1 == type) || (21 == type))
        {
            nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
            if (VoIPConstant.DEVICE_TYPE_TV)
                VideoCaptureAndroid.setLocalPreview(session.getLocalPreviewSurfaceView().getHolder());
            logger.i("callOut,local:" + session.getLocalPreviewSurfaceView().toString());
            nativeEngine.SetRendererWindow(sessionSeq, 0, session.getRemoteRenderSurfaceView(0));
            logger.i("callOut,remote:" + session.getRemoteRenderSurfaceView(0));
        }
        else if (3 == type)
        {
            nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
            logger.i("callOut,local:" + session.getLocalPreviewSurfaceView().toString());
            for (int i = 0; i < maxVideoChannels; ++i)
            {
                nativeEngine.SetRendererWindow(sessionSeq, i, session.getRemoteRenderSurfaceView(i));
                logger.i("callOut,remote:" + i + ",sv:" + session.getLocalPreviewSurfaceView().toString());
            }
        }
        else if (8 == type)
        {
            nativeEngine.SetLiveLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
            if (VoIPConstant.DEVICE_TYPE_TV)
                VideoCaptureAndroid.setLocalPreview(session.getLocalPreviewSurfaceView().getHolder());
        }
        else if (9 == type)
        {
            nativeEngine.SetLiveRendererWindow(sessionSeq, 0, session.getRemoteRenderSurfaceView(0));
        }

        // Once released, signaling handlers that arrive while the native start calls below run can
        // take the lock and find the new session.
        sessionLock.unlock();
        int ret = 0;
        // For the live types the number argument is the live server URL. A failure to set the URL
        // is only logged and the start call's result overwrites it, so only the start result
        // decides what is returned.
        if (8 == type)
        {
            ret = nativeEngine.SetLiveServerUrl(number);
            if (ret != 0)
            {
                logger.e("live hoster, failed to set live server");
            }
            ret = nativeEngine.StartLiveHost(sessionSeq, true);
            if (ret != 0)
            {
                logger.e("live hoster, failed to start publisher");
            }
        }
        else if (9 == type)
        {
            ret = nativeEngine.SetLiveServerUrl(number);
            if (ret != 0)
            {
                logger.e("live viewer, failed to set live server");
            }
            ret = nativeEngine.StartLiveView(sessionSeq);
            if (ret != 0)
            {
                logger.e("live viewer, failed to set live server");
            }
        }
        else
        {
            ret = nativeEngine.Callout(sessionSeq, number, type);
        }
        // A nonzero native result is returned in place of the session number. The session entry
        // stays in the list in state 1.
        if (ret != 0)
        {
            return ret;
        }
        return sessionSeq;
    }

    /**
     *  接听电话
     *  @param sessionSeq 会话编号
     *  @return int 接听是否成功
     * **/
    public int pickup(int sessionSeq)
    {
        // Returns -1 before init and otherwise the native Pickup result, not the session number.
        // If no entry matches sessionSeq, no windows are bound but Pickup is still sent.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Pickup, not inited");
            return -1;
        }

        // Same per-call resets as callOut. callOutType is zeroed, so GetCallOutType reports 0
        // while an answered incoming call is up.
        audioCallbackEnabled = false;
        inputMuted = false;
        callOutType = 0;
        pickupType = 0;

        this.frontCamera = true;
        // With hangupOthersOnPickup set (true by default), every other session with a nonzero
        // state is ended in the native layer through hangupSession. Those entries aren't removed
        // from the list here and no state notification is sent for them.
        if (this.hangupOthersOnPickup)
        {
            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if ((sessionTmp.getCallSeq() != sessionSeq) && (sessionTmp.getCallState() != 0))
                {
                    // hangup sessions which aren't the pickup one
                    hangupSession(sessionTmp);
                }
            }
            sessionLock.unlock();
        }
        // handleInviteMsg built the incoming entry with the three-argument constructor. It is
        // replaced by one built with the context and maxVideoChannels, whose views are then handed
        // to the native engine. pickupType records the call type for GetPickUpType.
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                callSessions.remove(sessionTmp);
                CallSession session = new CallSession(sessionTmp.getCallSeq(), sessionTmp.getCallType(), sessionTmp.getCalleeNumber(), context, maxVideoChannels);
                callSessions.add(session);
                pickupType = session.getCallType();
                logger.i("pickup callout type:" + getInstance().GetCallOutType() + ", pickup type:" + getInstance().GetPickUpType());
                // Same encoder parameter rule as callOut: type 3 with capture format 22 sends 19
                // with semi-planar off, and everything else sends the configured values.
                if ((3 == session.getCallType()) && (VideoConfig.YUVFormat == 22))
                {
                    nativeEngine.SetAndroidHW264Param(VideoConfig.YUVFormat - 3, VideoConfig.UVFormat, VoIPConstant.HW264_ENCODE_SURFACE, false);
                }
                else
                {
                    nativeEngine.SetAndroidHW264Param(VideoConfig.YUVFormat, VideoConfig.UVFormat, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
                }

                if ((1 == session.getCallType()) || (21 == session.getCallType()))
                {
                    nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
                    if (VoIPConstant.DEVICE_TYPE_TV)
                        VideoCaptureAndroid.setLocalPreview(session.getLocalPreviewSurfaceView().getHolder());
                    nativeEngine.SetRendererWindow(sessionSeq, 0, session.getRemoteRenderSurfaceView(0));
                }
                else if (3 == session.getCallType())
                {
                    nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
                    logger.i("pickup,local:" + session.getLocalPreviewSurfaceView().toString());
                    for (int i0 = 0; i0 < maxVideoChannels; ++i0)
                    {
                        nativeEngine.SetRendererWindow(sessionSeq, i0, session.getRemoteRenderSurfaceView(i0));
                        logger.i("pickup,remote:" + i0 + ",sv:" + session.getLocalPreviewSurfaceView().toString());
                    }
                }
                break;
            }
        }
        sessionLock.unlock();

        this.frontCamera = true;
        // save current session seq for other operation
        this.currentSessionSeq = sessionSeq;
        return nativeEngine.Pickup(sessionSeq);
    }

    /**
     * Ends a session in the native layer without touching the list or notifying listeners; pickup
     * uses it to drop competing calls. It also clears conferenceNumber, so requestMeetingInfo does
     * nothing until a conference message supplies a new access code.
     */
    private int hangupSession(CallSession session)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Hangup, not inited");
            return -1;
        }
        conferenceNumber = "";
        logger.d("zzztty hangup -- 1 conferNum :" + conferenceNumber);

        return nativeEngine.Hangup(session.getCallSeq());

    }

    /**
     *  挂断电话
     *  @param sessionSeq 会话编号
     *  @return int 方法调用是否成功
     * **/
    public int hangup(int sessionSeq)
    {
        // Listeners get a release notification with result 0 and reason "unknow" before the native
        // call, and the entry is removed while the lock is held. If sessionSeq isn't in the list,
        // callType stays -1 and the ordinary native Hangup still runs.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("Hangup, not inited");
            return -1;
        }
        int ret = -1;
        sessionLock.lock();
        int callType = -1;
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                callType = sessionTmp.getCallType();
                notifyCallState(sessionSeq, 0, sessionTmp.getCallState(), 0, "unknow", -1);
                sessionTmp.setCallState(0);
                callSessions.remove(sessionTmp);
                break;
            }
        }

        sessionLock.unlock();

        // Live host and viewer sessions are stopped with their own calls. Since ret is only
        // assigned by the ordinary Hangup, the method then returns -1 for them.
        if ((8 == callType))
        {
            nativeEngine.StopLiveHost(sessionSeq);
        }
        else if ((9 == callType))
        {
            nativeEngine.StopLiveView(sessionSeq);
        }
        else
        {
            ret = nativeEngine.Hangup(sessionSeq);
        }
        // Ending the tracked session sets currentSessionSeq to 0. After that,
        // getRemoteRenderViewDecoder and the conference lookups that search for the current number
        // no longer match it.
        if (sessionSeq == currentSessionSeq)
            currentSessionSeq = 0;

        // The conference access code is cleared on every hangup, so no meeting info is requested
        // until a new conference message carries one.
        conferenceNumber = "";
        logger.d("zzztty hangup -- 2 conferNum :" + conferenceNumber);

        return ret;
    }

    /**
     *  恢复会话的显示窗口
     *  @param sessionSeq 会话编号
     *  @return int 方法调用是否成功
     * **/
    public int resumeSession(int sessionSeq)
    {
        // Recreates the session object for an existing number so fresh views can be bound. The
        // call type, callee, receive channel count and state are carried over. Returns 0 when the
        // number is found and -1 otherwise, and keeps the lock while the windows are rebound.
        logger.e("test resumeSession, session:" + sessionSeq);
        sessionLock.lock();
        int ret = -1;
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                logger.e("test resumeSession, find the right session:" + sessionSeq);
                ret = 0;
                CallSession session = new CallSession(sessionSeq, sessionTmp.getCallType(), sessionTmp.getCalleeNumber(), context, sessionTmp.getVideoRecvChnlNum());
                callSessions.remove(sessionTmp);
                callSessions.add(session);
                session.setCallState(sessionTmp.getCallState());

                // Only types 1 and 3 are rebound here. For type 3 each channel's remote SSRC is
                // copied from the old object, so getRemoteRenderSSRC still returns it.
                if (1 == session.getCallType())
                {
                    nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
                    if (VoIPConstant.DEVICE_TYPE_TV)
                        VideoCaptureAndroid.setLocalPreview(session.getLocalPreviewSurfaceView().getHolder());
                    nativeEngine.SetRendererWindow(sessionSeq, 0, session.getRemoteRenderSurfaceView(0));
                }
                else if (3 == session.getCallType())
                {
                    nativeEngine.SetLocalCameraRendererWindow(sessionSeq, session.getLocalPreviewSurfaceView());
                    for (int i0 = 0; i0 < maxVideoChannels; ++i0)
                    {
                        nativeEngine.SetRendererWindow(sessionSeq, i0, session.getRemoteRenderSurfaceView(i0));
                        if (""!= sessionTmp.getRemoteSSRC(i0))
                        {
                            session.setRemoteSSRC(i0, sessionTmp.getRemoteSSRC(i0));
                        }
                    }
                }
                break;
            }
        }
        sessionLock.unlock();

        return ret;
    }

    /**
     *  获得解码层视频小窗口，用于对接口的支持
     *  @param videoChannel 视频通道id
     *  @return SurfaceView 视频通道窗口
     * **/
    public SurfaceView getRemoteRenderViewDecoder(int videoChannel)
    {
        // Same lookup as getRemoteRenderView but for the session in currentSessionSeq. Returns
        // null both for an out-of-range channel and when no session matches. Valid channels run
        // from 0 to the session's receive channel count minus 1.
        SurfaceView videoView = null;
        int sessionSeq = this.currentSessionSeq;

        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            logger.e("getRemoteRenderViewDecoder, session:" + sessionTmp.getCallSeq());
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                if ((videoChannel >= 0) && (videoChannel < sessionTmp.getVideoRecvChnlNum()))
                {
                    logger.i("getRemoteRenderViewDecoder, session:" + sessionSeq + ", channel:" + videoChannel + ", sv:" + sessionTmp.getRemoteRenderSurfaceView(videoChannel));

                    sessionLock.unlock();
                    return sessionTmp.getRemoteRenderSurfaceView(videoChannel);

                }
                logger.e("getRemoteRenderViewDecoder, session:" + sessionSeq + ", error channel:" + videoChannel);
                sessionLock.unlock();
                return null;
            }
        }
        sessionLock.unlock();
        logger.e("getRemoteRenderViewDecoder, session:" + sessionSeq + ", channel:" + videoChannel + ", can't get sv");
        return videoView;
    }

    /**
     *  获取远端视频窗口
     *  @param sessionSeq 会话id
     *  @param videoChannel 视频通道id
     *  @return SurfaceView 视频通道窗口
     * **/
    public SurfaceView getRemoteRenderView(int sessionSeq, int videoChannel)
    {
        // For example, with six receive channels channel 5 returns that channel's view and channel
        // 6 returns null. The lock is released on each of the three return paths.
        SurfaceView videoView = null;
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            logger.e("test getRemoteRenderView, session:" + sessionTmp.getCallSeq());
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                if ((videoChannel >= 0) && (videoChannel < sessionTmp.getVideoRecvChnlNum()))
                {
                    logger.i("test getRemoteRenderView, session:" + sessionSeq + ", channel:" + videoChannel + ", sv:" + sessionTmp.getRemoteRenderSurfaceView(videoChannel));

                    sessionLock.unlock();
                    return sessionTmp.getRemoteRenderSurfaceView(videoChannel);

                }
                logger.e("test getRemoteRenderView, session:" + sessionSeq + ", error channel:" + videoChannel);
                sessionLock.unlock();
                return null;
            }
        }
        sessionLock.unlock();
        logger.e("test getRemoteRenderView, session:" + sessionSeq + ", channel:" + videoChannel + ", can't get sv");
        return videoView;
    }

    /**
     * 由通道id获取远端视频流SSRC
     * @param sessionSeq 会话id
     * @param videoChannel 视频通道id
     * @return 视频流ssrc
     */
    public String getRemoteRenderSSRC(int sessionSeq, int videoChannel)
    {
        // An empty string means no session matched. Null means the session exists but the channel
        // is out of range.
        String ssrc = "";
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                if ((videoChannel >= 0) && (videoChannel < sessionTmp.getVideoRecvChnlNum()))
                {
                    logger.i("test getRemoteRenderSSRC, session:" + sessionSeq + ", channel:" + videoChannel + ", ssrc:" + sessionTmp.getRemoteSSRC(videoChannel));
                    sessionLock.unlock();
                    return sessionTmp.getRemoteSSRC(videoChannel);
                }
                logger.e("test getRemoteRenderSSRC, session:" + sessionSeq + ", error channel:" + videoChannel);
                sessionLock.unlock();
                return null;
            }
        }
        sessionLock.unlock();
        logger.e("test getRemoteRenderSSRC, session:" + sessionSeq + ", channel:" + videoChannel + ", can't get sv");
        return ssrc;
    }

    /**
     * 由会话id获取本地摄像头预览窗口
     * @param sessionSeq 会话id
     * @return 窗口
     */
    public SurfaceView getLocalCameraPreviewView(int sessionSeq)
    {
        // Returns the session's current preview view, which switchCameraDevice may have replaced.
        // Returns null when no session matches.
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                logger.i("test getLocalCameraPreviewView, session:" + sessionSeq + ", sv:" + sessionTmp.getLocalPreviewSurfaceView());
                sessionLock.unlock();
                return sessionTmp.getLocalPreviewSurfaceView();
            }
        }
        sessionLock.unlock();
        logger.e("test getLocalCameraPreviewView, session:" + sessionSeq + ", can't get sv");
        return null;
    }

    /**
     * 由会话id获取本地摄像头id
     * @param sessionSeq 会话id
     * @return 摄像头id
     */
    public int getCamearaID(int sessionSeq)
    {
        // -1 when no session matches. Otherwise returns the id the session holds, which
        // handleCameraStatusMsg updates from signaling.
        int cameraID = -1;
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                cameraID = sessionTmp.getCameraId();
                break;
            }
        }
        sessionLock.unlock();
        logger.e("test getCamearaID, id:" + cameraID);
        return cameraID;
    }

    /**
     * 由会话id获取摄像头状态
     * @param sessionSeq 会话id
     * @return 摄像头状态
     */
    public int getCamearaStatus(int sessionSeq)
    {
        // -1 when no session matches. Otherwise returns the status the session holds;
        // handleCameraStatusMsg updates it and also calls onOpenCameraError for any nonzero value.
        int cameraStatus = -1;
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {
                cameraStatus = sessionTmp.getCameraStatus();
                break;
            }
        }
        sessionLock.unlock();
        logger.e("test getCameraStatus, status:" + cameraStatus);
        return cameraStatus;
    }

    /**
     * 上层app注册消息通知callback
     */
    public int addMessageListener(VoIPMsgCallBack callBack)
    {
        // Duplicate registrations are ignored by the contains check, so each listener gets every
        // message once. Always returns 0.
        if (!this.messageCallBacks.contains(callBack))
        {
            this.messageCallBacks.add(callBack);
        }

        return 0;
    }

    /**
     * 上层app删除消息通知callback
     */
    public int removeMessageListener(VoIPMsgCallBack callBack)
    {
        this.messageCallBacks.remove(callBack);

        return 0;
    }

    /**
     * register signaling oberver
     * @param observer singaling observer
     */
    public boolean registerSignalingOberver(SignalingObserver observer)
    {
        // Returns true when the observer is already registered, and otherwise the result of adding
        // it. Duplicates are never added twice.
        if (!this.signalingObservers.contains(observer))
        {
            return this.signalingObservers.add(observer);
        }
        return true;
    }

    /**
     * delete signaling observer
     * @param observer singaling observer
     */
    public boolean deregisterSignalingObserver(SignalingObserver observer)
    {
        return this.signalingObservers.remove(observer);
    }


    // use following functions to analyze signaling message and send it to up layer app

    /**
     * signaling msg handle - login
     */
    private boolean handleLoginMsg(String signalingMsg)
    {
        // Each handler returns true when it recognised and processed the message. onSignalingMsg
        // ignores the value.
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_LOGIN.ordinal()]) >= 0)
        {
            VoIPMsgLogin login = JSONObject.parseObject(signalingMsg, VoIPMsgLogin.class);
            logger.d("OnRecvSignalingMsg_Login,type=" + login.type + ",sipFlag:" + login.sipFlag + ",result:" + login.result + ",reason=" + login.reason);
            // A nonzero result is a failure, except that an IMS message with result 100 is
            // reported as still in progress through onImsLogging. Otherwise the reason text is
            // parsed as the failure code, with the AuthFail ordinal 7 as fallback: reason "403"
            // gives 403 and reason "timeout" gives 7.
            if (login.result != 0)
            {
                for (int i = 0; i < serverConnectListeners.size(); ++i)
                {
                    VoIPServerConnectListener listener = serverConnectListeners.get(i);
                    if ((login.sipFlag == 1) && (login.result == 100))
                    {
                        listener.onImsLogging(login.result, login.sipFlag);
                    }
                    else
                    {
                        int failType = VoIPEngine.ConnectionFailReason.ConnectionFail_AuthFail.ordinal();
                        try
                        {
                            failType = Integer.parseInt(login.reason);
                        }
                        catch (Exception e)
                        {
                        }
                        listener.onLoginFailed(failType, login.sipFlag);
                    }
                }
                // sipFlag 0 is the OTT account and any other value the IMS account; only the
                // matching flag changes.
                if (login.sipFlag == 0)
                {
                    ottLoggedIn = false;
                }
                else
                {
                    imsLoggedIn = false;
                }
            }
            else
            {
                for (int i = 0; i < serverConnectListeners.size(); ++i)
                {
                    VoIPServerConnectListener listener = serverConnectListeners.get(i);
                    listener.onLoginSucceed(login.sipFlag);
                }
                // A successful OTT login also sets registered. That enables the network flag
                // toggling in onNetConnect and onNetDisconnect.
                if (login.sipFlag == 0)
                {
                    ottLoggedIn = true;
                    registered = true;
                }
                else
                {
                    imsLoggedIn = true;
                }
            }

            // After any login result, conference details are requested again for the current
            // session when an info listener is set. requestMeetingInfo does nothing until both the
            // account and an access code are known.
            sessionLock.lock();
            for(int j = 0; j < callSessions.size(); ++j)
            {
                CallSession session = callSessions.get(j);
                if ((session.getCallSeq() == currentSessionSeq) && (conferenceInfoCallBack != null))
                {
                    requestMeetingInfo(session, currentSessionSeq, conferenceInfoCallBack);
                }
            }
            sessionLock.unlock();

            ret = true;
        }
        return ret;
    }

    /**
     * signaling msg handle - logout
     */
    private boolean handleLogoutMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_LOGOUT.ordinal()]) >= 0)
        {
            VoIPMsgLogout logout = JSONObject.parseObject(signalingMsg, VoIPMsgLogout.class);
            logger.d("OnRecvSignalingMsg_Login,type=" + logout.type + ",user:" + logout.user);
            // registered is cleared inside the loop, so it only changes when at least one non-null
            // call state listener is registered.
            for (int i = 0; i < callStateCallBacks.size(); ++i)
            {
                VoIPCallStateCallBack callBack = callStateCallBacks.get(i);
                if (callBack != null)
                {
                    callBack.onLogout();
                    registered = false;
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * signaling msg handle - call forward
     */

    private boolean handleCallForwardMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_CALL_FORWARD.ordinal()]) >= 0)
        {
            // Messages without a "session" field are dropped, and session numbers of 10 or more
            // are ignored as in the other call handlers. Listeners hear of the forward only when
            // the number matches a session in the list.
            if (signalingMsg.indexOf("session") >= 0)
            {
                VoIPMsgRing ring = JSONObject.parseObject(signalingMsg, VoIPMsgRing.class);
                if (ring.session < 10)
                {
                    sessionLock.lock();
                    for (int i = 0; i < callSessions.size(); ++i)
                    {
                        CallSession sessionTmp = callSessions.get(i);
                        if (sessionTmp.getCallSeq() == ring.session)
                        {
                            for(int j = 0; j < callStateCallBacks.size(); ++j)
                            {
                               VoIPCallStateCallBack back = callStateCallBacks.get(j);
                               if (back != null)
                               {
                                   back.onCallForward(ring.session);
                               }

                            }
                            break;
                        }
                    }
                    sessionLock.unlock();
                    ret = true;
                }
            }
        }
        return ret;
    }

   /**
    * signaling msg handle - Invite
    */
    private boolean handleInviteMsg(String signalingMsg)
    {
        boolean ret = false;
        if ((signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_INVITE.ordinal()]) >= 0) &&
                (signalingMsg.indexOf("session") >= 0))
        {
            // On TV builds the IMS types 20 and 21 become the plain types 0 and 1, so the stored
            // session and the incoming-call listener see the ordinary types. Any old entry with
            // the same number is removed before the new one is added.
            VoIPMsgInvite invite = JSONObject.parseObject(signalingMsg, VoIPMsgInvite.class);
            int callType = invite.callType;
            if ((20 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 0;
            }
            else if ((21 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 1;
            }

            logger.d("OnRecvSignalingMsg_Invite, type=" + invite.type + ",session:" + invite.session + ",from=" + invite.from + ",display=" + invite.display + ",to=" + invite.to + ",callType=" + callType);
            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == invite.session)
                {
                    callSessions.remove(sessionTmp);
                }
            }
            // This entry has no context or views yet; pickup later replaces it with a full
            // session. The incoming-call listener runs after the lock is released and before the
            // state is set to 2.
            CallSession session = new CallSession(invite.session, callType, invite.from);
            callSessions.add(session);
            sessionLock.unlock();
            notifyIncomingCall(invite.session, invite.from, callType);
            session.setCallState(2);

            ret = true;
        }
        return ret;
    }

    /**
     * signaling msg handle - Ring
     */
    private boolean handleRingMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_RING.ordinal()]) >= 0)
        {
            logger.d("OnRecvSignalingMsg_Ring,string:" + signalingMsg);
            VoIPMsgRing ring = JSONObject.parseObject(signalingMsg, VoIPMsgRing.class);
            logger.d("OnRecvSignalingMsg_Ring,type=" + ring.type + ",session:" + ring.session + ",from=" + ring.from + ",display=" + ring.display + ",to=" + ring.to + ",media=" + ring.media);
            // Media 0 moves the session to state 5 and any other value to state 12. Listeners are
            // notified with the old state before the stored state changes.
            if (ring.session < 10)
            {
                sessionLock.lock();
                for (int i = 0; i < callSessions.size(); ++i)
                {
                    CallSession sessionTmp = callSessions.get(i);
                    if (sessionTmp.getCallSeq() == ring.session)
                    {
                        if (ring.media == 0)
                        {
                            notifyCallState(ring.session, 5, sessionTmp.getCallState(), 0, "", -1);
                            sessionTmp.setCallState(5);
                        }
                        else
                        {
                            notifyCallState(ring.session, 12, sessionTmp.getCallState(), 0, "", -1);
                            sessionTmp.setCallState(12);
                        }
                        break;
                    }
                }
                sessionLock.unlock();

                ret = true;
            }
        }
        return ret;
    }

    /**
     * signaling msg handle - Answer
     */
    private boolean handleAnswerMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ANSWER.ordinal()]) >= 0)
        {
            VoIPMsgAnswer answer = JSONObject.parseObject(signalingMsg, VoIPMsgAnswer.class);
            int callType = answer.callType;
            if ((20 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 0;
            }
            else if ((21 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 1;
            }

            logger.d("OnRecvSignalingMsg_Answer,type=" + answer.type + ",session:" + answer.session + ",from=" + answer.from + ",display=" + answer.display + ",to=" + answer.to + ",callType=" + callType);
            if (answer.session < 10)
            {
                sessionLock.lock();
                for (int i = 0; i < callSessions.size(); ++i)
                {
                    CallSession sessionTmp = callSessions.get(i);
                    if (sessionTmp.getCallSeq() == answer.session)
                    {
                        // State 3 is reported normally, but 17 when the session was in 13 or 14,
                        // the states a video reinvite and switchToAudio or switchToVideo leave
                        // behind. The stored state is always 3; for example, a session in 14 is
                        // reported as 17 and stored as 3.
                        int nextState = 3;
                        if ((14 == sessionTmp.getCallState()) ||
                                (13 == sessionTmp.getCallState()))
                        {
                            nextState = 17;
                        }
                        notifyCallState(answer.session, nextState, sessionTmp.getCallState(), 0, "", callType);
                        sessionTmp.setCallState(3);
                        // While callAnswered is true, onNetDisconnect and onNetConnect leave the
                        // native network flag alone. handleHangupMsg clears it.
                        callAnswered = true;
                        break;
                    }
                }
                sessionLock.unlock();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * signaling msg handle - GetCallSession
     */
    private boolean handleGetCallSessionMsg(String signalingMsg)
    {
        // Recognised and consumed without changing any state.
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_GETCALLSESSION.ordinal()]) >= 0)
        {
            ret = true;
        }
        return ret;
    }

    /**
     * signaling msg handle - Reinvite
     */
    private boolean handleReinviteMsg(String signalingMsg)
    {
        boolean ret = false;
        if ((signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_REINVITE.ordinal()]) >= 0) &&
                (signalingMsg.indexOf("session") >= 0))
        {
            VoIPMsgInvite invite = JSONObject.parseObject(signalingMsg, VoIPMsgInvite.class);
            int callType = invite.callType;
            if ((20 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 0;
            }
            else if ((21 == callType) && VoIPConstant.DEVICE_TYPE_TV)
            {
                callType = 1;
            }
            logger.d("onRecvSignalingMsg_Reinvite,type=" + invite.type + ",session:" + invite.session + ",from=" + invite.from + ",display=" + invite.display + ",to=" + invite.to + ",callType=" + callType);
            // A reinvite for video (type 1 after the TV mapping) moves the session to 13, any
            // other type to 17. Unlike in the answer handler, both the notification and the stored
            // state use this value.
            int nextState = 17;
            if (1 == callType)
            {
                nextState = 13;
            }

            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == invite.session)
                {
                    notifyCallState(invite.session, nextState, sessionTmp.getCallState(), 0, "", callType);
                    sessionTmp.setCallState(nextState);
                    break;
                }
            }
            sessionLock.unlock();
            ret = true;
        }
        return ret;
    }

    /**
     * signaling msg handle - Hangup
     */
    private boolean handleHangupMsg(String signalingMsg)
    {

        boolean ret = false;
        logger.d("OnRecvSignalingMsg_Hangup,MSG:" + signalingMsg);
        if ((signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_HANGUP.ordinal()]) >= 0) &&
                (signalingMsg.indexOf("session") >= 0))
        {
            VoIPMsgHangup hangup = JSONObject.parseObject(signalingMsg, VoIPMsgHangup.class);
            logger.d("OnRecvSignalingMsg_Hangup,type=" + hangup.type + ",session:" + hangup.session + ",rsult=" + hangup.result + ",reason=" + hangup.reason);
            if (hangup.session < 10)
            {
                logger.d("OnRecvSignalingMsg_Hangup,callOutType_=" + callOutType + ",CallForwarding" + callForwarding);
                sessionLock.lock();
                for (int i = 0; i < callSessions.size(); ++i)
                {
                    CallSession sessionTmp = callSessions.get(i);
                    if (sessionTmp.getCallSeq() == hangup.session)
                    {
                        // An outgoing type-1 call with call forwarding enabled that ends with
                        // reason 480, 404 or 408 is reported as state 58; every other hangup is
                        // reported as 0. Either way the entry is removed and callAnswered is
                        // cleared.
                        if ((callOutType == 1) && (callForwarding == true) &&
                                (hangup.reason.equals("480") || hangup.reason.equals("404") || hangup.reason.equals("408")))
                        {
                            notifyCallState(hangup.session, 58, sessionTmp.getCallState(), hangup.result, hangup.reason, -1);
                        }
                        else
                        {
                            notifyCallState(hangup.session, 0, sessionTmp.getCallState(), hangup.result, hangup.reason, -1);
                        }
                        sessionTmp.setCallState(0);
                        callSessions.remove(sessionTmp);
                        callAnswered = false;
                        break;
                    }
                }
                sessionLock.unlock();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * signaling msg handle - HangupAck
     */
    private boolean handleHangupAckMsg(String signalingMsg)
    {
        // Only parses and logs; the session list is left unchanged. onSignalingMsg routes here for
        // "hangupACK", and the "hangup" check below passes because that word is part of it.
        boolean ret = false;
        logger.d("OnRecvSignalingMsg_Hangup,MSG:" + signalingMsg);
        if ((signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_HANGUP.ordinal()]) >= 0) &&
                (signalingMsg.indexOf("session") >= 0))
        {
            VoIPMsgHangup hangup = JSONObject.parseObject(signalingMsg, VoIPMsgHangup.class);
            logger.d("OnRecvSignalingMsg_HangupACK,type=" + hangup.type + ",session:" + hangup.session + ",rsult=" + hangup.result + ",reason=" + hangup.reason);
            if (hangup.session < 10)
            {

                ret = true;
            }
        }
        return ret;
    }

    private boolean handleCameraStatusMsg(String signalingMsg)
    {
        boolean ret = false;
        logger.d("onRecvSignalingMsg_CameraStatus,MSG:" + signalingMsg);
        if ((signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_CAMERASTATUS.ordinal()]) >= 0) &&
                (signalingMsg.indexOf("session") >= 0))
        {
            VoIPMsgCameraStatus cameraStatus = JSONObject.parseObject(signalingMsg, VoIPMsgCameraStatus.class);
            logger.d("OnRecvSignalingMsg_CameraStatus,type=" + cameraStatus.type + ",session:" + cameraStatus.session + ",id=" + cameraStatus.id + ",status=" + cameraStatus.status);
            if (cameraStatus.session < 10)
            {
                sessionLock.lock();
                for (int i = 0; i < callSessions.size(); ++i)
                {
                    CallSession sessionTmp = callSessions.get(i);
                    if (sessionTmp.getCallSeq() == cameraStatus.session)
                    {
                        sessionTmp.setCameraID(cameraStatus.id);
                        sessionTmp.setCameraStatus(cameraStatus.status);
                        break;
                    }
                }

                // The error callback fires for any nonzero status, even when no matching session
                // was found, and runs while sessionLock is still held.
                if (null != this.cameraStatusCallBack)
                {
                    if (cameraStatus.status != 0)
                        cameraStatusCallBack.onOpenCameraError();
                }
                sessionLock.unlock();

                ret = true;
            }
        }
        return ret;
    }

    /**
     * signaling msg handle - Heartbeat
     */
    private boolean handleHeartbeatMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_HEARTBEAT.ordinal()]) >= 0)
        {
            ret = true;
        }
        return ret;
    }

    /**
     * 添加会议状态通知callback
     */
    public int addConferenceStateListener(VoIPConferenceStateCallBack callBack)
    {
        // conferenceStateLock keeps registration and removal from overlapping the notification
        // loop in handleMessageMsg, which holds the same lock while iterating.
        this.conferenceStateLock.lock();
        this.conferenceStateCallBacks.add(callBack);
        this.conferenceStateLock.unlock();

        return 0;
    }

    /**
     * 删除会议状态通知callback
     */
    public int removeConferenceStateListener(VoIPConferenceStateCallBack callBack)
    {
        this.conferenceStateLock.lock();
        this.conferenceStateCallBacks.remove(callBack);
        this.conferenceStateLock.unlock();

        return 0;
    }

    /**
     * signaling msg handle - MSG
     */
    private boolean handleMessageMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_MESSAGE.ordinal()]) >= 0)
        {
            VoIPMsgMessage msgMsg = JSONObject.parseObject(signalingMsg, VoIPMsgMessage.class);

            logger.e("onRecvSignalingMsg_Message,type=" + msgMsg.type + ",session:" + msgMsg.session + ",from=" + msgMsg.from + ",display=" + msgMsg.display + ", to=" + msgMsg.to + ", content:" + msgMsg.content);
            // Every message with a session below 10 goes to all message listeners first. Only
            // content containing "&accessCode=" continues to the conference handling, and only
            // then does the method return true.
            if (msgMsg.session < 10)
            {
                for (int i = 0; i < messageCallBacks.size(); ++i)
                {
                    VoIPMsgCallBack callBack = messageCallBacks.get(i);
                    if (callBack != null)
                    {
                        callBack.onEventCallBack(msgMsg);
                    }
                }

                // The access code is the text after the first "&accessCode=", up to the next one
                // if there is another. For example, "event=update&accessCode=8812" splits into two
                // parts and gives "8812".
                String[] result = msgMsg.content.split("&accessCode=");
                if (result.length > 1)
                {
                    String conferNum = result[1];
                    this.conferenceStateLock.lock();
                    if (conferenceInfoCallBack != null)
                    {
                        // With an info listener set, "meetclose" clears the stored access code and
                        // the session's SSRC-to-channel map. Kickout, mute and videoSwitch events
                        // change nothing here. Any other event stores the code and requests fresh
                        // meeting info for the message's session.
                        if (msgMsg.content.contains("meetclose"))
                        {
                            conferenceNumber = "";
                            logger.d("zzztty meetclose conferNum:" + conferenceNumber);

                            sessionLock.lock();
                            for (int i = 0; i < callSessions.size(); ++i)
                            {
                                CallSession sessionTmp = callSessions.get(i);
                                if (sessionTmp.getCallSeq() == msgMsg.session)
                                {
                                    sessionTmp.getSsrcKey().clear();
                                }
                            }
                            sessionLock.unlock();
                        }
                        else if (msgMsg.content.contains("event=kickout") || msgMsg.content.contains("mute=") || msgMsg.content.contains("event=videoSwitch"))
                        {

                        }
                        else
                        {
                            conferenceNumber = conferNum;
                            logger.d("zzztty meetclose 1 == conferNum:" + conferenceNumber);

                            sessionLock.lock();
                            for (int i = 0; i < callSessions.size(); ++i) {
                                CallSession sessionTmp = callSessions.get(i);
                                if (sessionTmp.getCallSeq() == msgMsg.session) {
                                    requestMeetingInfo(sessionTmp, msgMsg.session, conferenceInfoCallBack);
                                    logger.d("---->,MSG: update");
                                }
                            }
                            sessionLock.unlock();
                        }
                    }
                    for (int j = 0; j < conferenceStateCallBacks.size(); ++j)
                    {
                        VoIPConferenceStateCallBack callBack = conferenceStateCallBacks.get(j);
                        if (callBack != null)
                        {
                            if (msgMsg.content.contains("meetclose"))
                            {
                                callBack.onConferenceClosed(conferNum);
                            }
                            else if (msgMsg.content.contains("event=kickout"))
                            {
                                // The kicked member is cut from the raw signaling text between
                                // "tel=" (skipping its four characters) and "&confid=", then the
                                // appkey is removed. Both markers have to be present in the raw
                                // message for this substring to be taken.
                                int start = signalingMsg.indexOf("tel=");
                                int end = signalingMsg.indexOf("&confid=");

                                callBack.onConferenceKicked(conferNum, signalingMsg.substring(start + 4, end).replace(VoIPConfig.appkey, ""));
                            }
                            else if (msgMsg.content.contains("mute="))
                            {
                                // Muted is reported only when the content contains "mute=1"; any
                                // other mute value is reported as unmuted.
                                callBack.onConferenceMuted(conferNum, msgMsg.content.contains("mute=1"));
                            }
                            else if (msgMsg.content.contains("event=videoSwitch"))
                            {

                            }
                            else
                            {
                                callBack.onConferenceUpdated(msgMsg.content);
                            }
                        }
                    }
                    this.conferenceStateLock.unlock();

                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * signaling msg handle - Server Connect
     */
    private boolean handleServerConnectMsg(String signalingMsg)
    {
        boolean ret = false;
        logger.d("OnRecvSignalingMsg_ServerConnect,MSG:" + signalingMsg);
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_SERVER_CONNECT.ordinal()]) >= 0)
        {
            VoipMsgServerConnect serverConnect = JSONObject.parseObject(signalingMsg, VoipMsgServerConnect.class);
            logger.d("OnRecvSignalingMsg_ServerConnect,type=" + serverConnect.type + ",connect:" + serverConnect.result + ",reason=" + serverConnect.failedType);

            // A nonzero result reports a disconnect with the failure type and clears
            // serverConnected and the OTT login flag, so callOut rejects non-IMS types until a new
            // successful login. A zero result reports success but leaves the login flags alone.
            if (serverConnect.result != 0)
            {
                if (null != this.serverConnectListeners)
                {
                    for (int i = 0; i < serverConnectListeners.size(); ++i)
                    {
                        VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                        callBack.onDisConnected(serverConnect.failedType);
                    }
                }
                serverConnected = false;
                ottLoggedIn = false;
            }
            else
            {
                if (null != this.serverConnectListeners)
                {
                    for (int i = 0; i < serverConnectListeners.size(); ++i)
                    {
                        VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                        callBack.onConnectSucceed();
                    }
                }
                serverConnected = true;
            }
            ret = true;
        }
        return ret;
    }

    private boolean handleSsrcMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_SSRC.ordinal()]) >= 0)
        {
            VoIPMsgSSRC ssrcMsg = JSONObject.parseObject(signalingMsg, VoIPMsgSSRC.class);
            logger.d("OnRecvSignalingMsg_SSRC,type=" + ssrcMsg.type + ",session:" + ssrcMsg.session + ",channel:" + ssrcMsg.channel + ",ssrc=" + ssrcMsg.ssrc);

            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == ssrcMsg.session)
                {
                    // The SSRC is recorded twice: per channel for getRemoteRenderSSRC, and in the
                    // session's SSRC-to-channel map read by getMemberVideoView. updateMemberViews
                    // then gives a view to any member in status "3" that had none and whose SSRC
                    // is now in the map.
                    sessionTmp.setRemoteSSRC(ssrcMsg.channel, ssrcMsg.ssrc);
                    logger.d("OnRecvSignalingMsg_SSRC, set call ssrc, channel:" + ssrcMsg.channel + ",ssrc:" + ssrcMsg.ssrc);
                    sessionTmp.setSsrcKey(ssrcMsg.ssrc, ssrcMsg.channel);
                    if (null != conferenceInfoCallBack)
                        updateMemberViews(sessionTmp, ssrcMsg.session, false, conferenceInfoCallBack);
                    break;
                }
            }
            sessionLock.unlock();



            ret = true;
        }
        return ret;
    }

    private boolean handleCsrcMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_CSRC.ordinal()]) < 0)
            return ret;
        // Parsed and logged only; no session or listener is touched.
        VoIPMsgCSRC csrcMsg = JSONObject.parseObject(signalingMsg, VoIPMsgCSRC.class);
        logger.d("OnRecvSignalingMsg_CSRC,type=" + csrcMsg.type + ",channel:" + csrcMsg.channel + ",csrc:" + csrcMsg.csrc + ",added=" + csrcMsg.added);
        ret = true;
        return ret;
    }

    private boolean handleAssistantLoginMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_LOGIN.ordinal()]) < 0)
            return ret;
        // With no assistant observer the message is dropped and the method returns false; the same
        // applies to every assistant handler below.
        if (this.assistantObserver != null)
        {
            VoIPAssistantMsgLogin msgLogin = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgLogin.class);
            if (msgLogin.result == 0)
            {
                this.assistantObserver.onLoginServerSucceed(msgLogin.stb_account, msgLogin.stb_bind_telnumber, msgLogin.home_id);
            }
            else
            {
                this.assistantObserver.onLoginServerFailed(msgLogin.result, msgLogin.reason);
            }
            ret = true;
        }
        return ret;
    }

    private boolean handleGetBindTokenMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_GETBINDTOKEN.ordinal()]) < 0)
            return ret;
        if (this.assistantObserver != null)
        {
            VoIPAssistantMsgGetBindToken msgGetToken = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgGetBindToken.class);
            // On success the observer gets the token together with this device's Android ID and
            // the homeId last stored by handleRecvBindTokenMsg.
            if (msgGetToken.result == 0)
            {
                this.assistantObserver.onReturnBindTokenSucceed(msgGetToken.bind_token, this.androidId, this.homeId);
            }
            else
            {
                this.assistantObserver.onReturnBindTokenFailed(msgGetToken.result, msgGetToken.reason);
            }
            ret = true;
        }
        return ret;
    }

    private boolean handleBindStbTokenMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_BINDSTDTOKEN.ordinal()]) < 0)
            return ret;
        if (this.assistantObserver != null)
        {
            VoIPAssistanMsgBindSTDToken msgBindToken = JSONObject.parseObject(signalingMsg, VoIPAssistanMsgBindSTDToken.class);
            if (msgBindToken.result == 0)
            {
                this.assistantObserver.onBindOtherUserSucceed();
            }
            else
            {
                this.assistantObserver.onBindOtherUserFailed(msgBindToken.result, msgBindToken.reason);
            }
            ret = true;
        }
        return ret;
    }

    // 接收到了被服务器绑定的消息通知，调用回调函数
    private boolean handleRecvBindTokenMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_RECVBINDTOKEN.ordinal()]) < 0)
            return ret;
        if (this.assistantObserver == null)
            return ret;
        VoIPAssistantMsgRecvToken msgRecvToken = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgRecvToken.class);
        // homeId is stored before the observer runs. A success reply (code 0, empty reason) is
        // then sent back through the assistant interface.
        this.homeId = msgRecvToken.home_id;
        this.assistantObserver.onRecvBindInfoFromServer(msgRecvToken.home_id, msgRecvToken.userinfo_user);
        // 主动回复一个给服务器
        this.nativeAssistant.SendBindStbResponse(0, "");
        ret = true;
        return ret;
    }

    // 收到解绑token的消息通知，分助手版和STB版
    private boolean handleRecvUnbindTokenMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_RECVUNBINDTOKEN.ordinal()]) < 0)
            return ret;
        if (this.assistantObserver == null)
            return ret;
        // RegisterUser2AssistantServer sets assistantRegistered, so it marks the set-top-box side.
        // That side receives an unbind notice and forgets homeId; the other side receives the
        // result of its own unbind request.
        if (this.assistantRegistered)
        {
            this.homeId = "";
            VoIPAssistantMsgRecvUnBindToken2Stb msgUnBind2STB = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgRecvUnBindToken2Stb.class);
            this.assistantObserver.onUnBindMsgFromStbServer(msgUnBind2STB.userinfo_user);
        }
        else
        {
            VoIPAssistantMsgRecvUnBindToken msgUnBindToken = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgRecvUnBindToken.class);
            if (msgUnBindToken.result == 0)
            {
                this.assistantObserver.onUnBindOtherUserSucceed();
            }
            else
            {
                this.assistantObserver.onUnBindOtherUserFailed(msgUnBindToken.result, msgUnBindToken.reason);
            }
        }
        ret = true;
        return ret;
    }

    // STB或者助手收到send key的回复的消息通知
    private boolean handleRecvSendKeyMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_ASSISTANT_RECVSENDKEYVALUE.ordinal()]) < 0)
            return ret;
        if (this.assistantObserver == null)
            return ret;
        // On the set-top-box side a "Call" key brings a callee and call type for the observer, and
        // any other key is passed on as a control value. The other side only learns whether its
        // send succeeded.
        if (this.assistantRegistered)
        {
            // STB
            VoIPAssistantMsgRecvSendKeyRequest msgSendKeyRequest = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgRecvSendKeyRequest.class);
            if (msgSendKeyRequest.key_value.equals("Call"))
            {
                this.assistantObserver.onRecvCallMsgFromStbServer(msgSendKeyRequest.callee, msgSendKeyRequest.callType);
            }
            else
            {
                this.assistantObserver.onRecvControlMsgFromStbServer(msgSendKeyRequest.key_value);
            }
        }
        else
        {
            // 助手
            VoIPAssistantMsgRecvSendKeyResponse msgSendKeyResponse = JSONObject.parseObject(signalingMsg, VoIPAssistantMsgRecvSendKeyResponse.class);
            if (msgSendKeyResponse.result == 0)
            {
                this.assistantObserver.onSendConrtrolOrCallMsgResponseFromStbServerSuccessd();
            }
            else
            {
                this.assistantObserver.onSendConrtrolOrCallMsgResponseFromStbServerFailed(msgSendKeyResponse.result, msgSendKeyResponse.reason);
            }
        }
        ret = true;
        return ret;
    }

    private boolean handleLiveMsg(String signalingMsg)
    {
        boolean ret = false;
        if (signalingMsg.indexOf(msgTypeNames[MSGTYPE.MSGTYPE_LIVE.ordinal()]) < 0)
            return ret;
        if (this.liveStatusListener == null)
            return ret;
        VoIPMsgLive msgLive = JSONObject.parseObject(signalingMsg, VoIPMsgLive.class);

        // Only messages whose type field is "live" reach the listener, but the method returns true
        // for any message that matched the keyword while a listener is set. For the "message"
        // action the result field is Base64 text, decoded as the reverse of SetSeiFrame's
        // encoding.
        if ("live".equals(msgLive.type))
        {
            if ("disconnect".equals(msgLive.action))
            {
                this.liveStatusListener.onLiveDisconnect(msgLive.result, msgLive.reason);
            }
            else if ("message".equals(msgLive.action))
            {
                byte[] bytes = Base64.decode(msgLive.result, Base64.NO_WRAP);
                String msg = new String(bytes);
                this.liveStatusListener.onLiveSeiMessage(msg);
            }
            else
            {
                this.liveStatusListener.onLiveSignalLevel(msgLive.result, msgLive.reason);
            }
        }
        ret = true;
        return ret;
    }



    /**
     * signaling msg handle
     * @param signalingMsg
     */
    @Override
    public void onSignalingMsg(String signalingMsg)
    {
        logger.d("OnSignalingMsg," + signalingMsg);
        // The type is found by scanning the keyword table from last to first and taking the first
        // keyword found past position 0. Scanning backwards lets a longer keyword win over one it
        // contains: "reinvite" at index 6 is found before "invite" at 2, and "un_bind_stb_token"
        // at 19 before "bind_stb_token" at 17. The index then becomes the MSGTYPE value directly.
        int index = msgTypeNames.length - 1;
        for (; (index >= 0) && (signalingMsg.indexOf(msgTypeNames[index], 0) <= 0
        ); --index)
        {

        }

        if (index < 0)
        {
            logger.e("OnSignalingMsg,can't find the right type of " + signalingMsg);
            return;
        }
        MSGTYPE msgType = MSGTYPE.values()[index];
        switch (msgType)
        {
            case MSGTYPE_LOGIN:
                handleLoginMsg(signalingMsg);
                break;
            case MSGTYPE_LOGOUT:
                handleLogoutMsg(signalingMsg);
                break;
            case MSGTYPE_INVITE:
                handleInviteMsg(signalingMsg);
                break;
            case MSGTYPE_RING:
                handleRingMsg(signalingMsg);
                break;
            case MSGTYPE_ANSWER:
                handleAnswerMsg(signalingMsg);
                break;
            case MSGTYPE_GETCALLSESSION:
                handleGetCallSessionMsg(signalingMsg);
                break;
            case MSGTYPE_REINVITE:
                handleReinviteMsg(signalingMsg);
                break;
            case MSGTYPE_HANGUP:
                handleHangupMsg(signalingMsg);
                break;
            case MSGTYPE_HANGUPACK:
                handleHangupAckMsg(signalingMsg);
                break;
            case MSGTYPE_CAMERASTATUS:
                handleCameraStatusMsg(signalingMsg);
                break;
            case MSGTYPE_HEARTBEAT:
                handleHeartbeatMsg(signalingMsg);
                break;
            case MSGTYPE_SERVER_CONNECT:
                handleServerConnectMsg(signalingMsg);
                break;
            case MSGTYPE_MESSAGE:
                handleMessageMsg(signalingMsg);
                break;
            case MSGTYPE_SSRC:
                handleSsrcMsg(signalingMsg);
                break;
            case MSGTYPE_CSRC:
                handleCsrcMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_LOGIN:
                handleAssistantLoginMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_GETBINDTOKEN:
                handleGetBindTokenMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_BINDSTDTOKEN:
                handleBindStbTokenMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_RECVBINDTOKEN:
                handleRecvBindTokenMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_RECVUNBINDTOKEN:
                handleRecvUnbindTokenMsg(signalingMsg);
                break;
            case MSGTYPE_ASSISTANT_RECVSENDKEYVALUE:
                handleRecvSendKeyMsg(signalingMsg);
                break;
            case MSGTYPE_LIVE:
                handleLiveMsg(signalingMsg);
                break;
            case MSGTYPE_CALL_FORWARD:
                handleCallForwardMsg(signalingMsg);
                break;
            default:
                break;
        }
    }

    private void ignoreEvent(int eventType, int status)
    {
    }

    /**
     * 设置指定会话的麦克风静音
     * @param session 会话id
     * @param isMuted 是否静音
     */
    public void setInputMute(int session, boolean isMuted)
    {
        // Mutes one session in the native layer and records it on that session. Unlike the
        // all-sessions version, it leaves the engine-wide inputMuted flag that gates sendAudioData
        // unchanged.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setInputMute, not inited");
            return;
        }
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                int ret = nativeEngine.SetInputMute(sessionTmp.getCallSeq(), isMuted);
                logger.d("SetInputMute, session:" + sessionTmp.getCallSeq() + ",enable:" + isMuted + ",ret:" + ret);

                sessionTmp.setInputMute(isMuted);
                break;
            }
        }
        sessionLock.unlock();
    }

    /**
     * 设置所有会话的麦克风静音
     * @param isMuted 是否静音
     */
    public void setInputMute(boolean isMuted)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setInputMute, not inited");
            return;
        }
        // The engine-wide flag is stored first, so sendAudioData stops forwarding as soon as mute
        // is on. Only sessions with a nonzero state are changed; entries in state 0 are skipped.
        inputMuted = isMuted;
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallState() != 0)
            {
                int ret = nativeEngine.SetInputMute(sessionTmp.getCallSeq(), isMuted);
                logger.d("SetInputMute, session:" + sessionTmp.getCallSeq() + ",enable:" + isMuted + "ret:" + ret);
                sessionTmp.setInputMute(isMuted);
            }
        }
        sessionLock.unlock();
    }

    /**
     * 设置指定会话的扬声器静音
     * @param session 会话id
     * @param isMuted 是否静音
     */
    public void setOutputMute(int session, boolean isMuted)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setOutputMute, not inited");
            return;
        }
        // Only the first matching session is changed, and the rest of the list isn't scanned.
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                int ret = nativeEngine.SetOutputMute(session, isMuted);
                logger.d("SetOutputMute, session:" + session + ",enable:" + isMuted + "ret:" + ret);
                sessionTmp.setOutputMute(isMuted);
                break;
            }
        }
        sessionLock.unlock();
    }

    /**
     * 设置所有会话的扬声器静音
     * @param isMuted 是否静音
     */
    public void setOutputMute(boolean isMuted)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setOutputMute, not inited");
            return;
        }
        // Speaker mute has no engine-wide flag; it changes only sessions whose state is nonzero.
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallState() != 0)
            {
                int ret = nativeEngine.SetOutputMute(sessionTmp.getCallSeq(), isMuted);
                logger.d("SetOutputMute, session:" + sessionTmp.getCallSeq() + ",enable:" + isMuted + "ret:" + ret);
                sessionTmp.setOutputMute(isMuted);
            }
        }
        sessionLock.unlock();
    }

    /**
     *  设置变声
     * @param enable true 变声，false 不变声
     * @param type 变声类型，取值0到3
     * @return int 设置是否成功
     * **/
    public int SetVoiceChangeStatus(boolean enable, int type)

    {
        int ret;
        if (!initialized || (nativeEngine == null))
        {
            logger.e("SetVoiceChangeStatus, not inited");
            return -1;
        }
        // Types outside 0 to 3 are rejected with -2 before any native call; -1 means the engine
        // isn't initialised.
        if ((type < 0) || (type > 3))
        {
            logger.e("SetVoiceChangeStatus, mode param is invalid!");
            return -2;
        }
        ret = nativeEngine.SetVoiceChangeStatus(enable, type);
        return ret;
    }

    /**
     * The ordinal is sent to the native engine as the resolution type, so the order is part of the
     * interface: Basic 0, Standard 1, High 2, Super 3.
     */
    public static enum CamResolutionType
    {
        ResolutionTypeBasic,
        ResolutionTypeStandard,
        ResolutionTypeHigh,
        ResolutionTypeSuper
    }

    /**
     * handleLoginMsg uses the AuthFail ordinal, 7, as the failure code when the reason text isn't
     * a number, so reordering these constants changes that code.
     */
    public static enum ConnectionFailReason
    {
        ConnectionFail_Unknown,
        ConnectionFail_GetLocalIP,
        ConnectionFail_RecvError,
        ConnectionFail_RecvLenZero,
        ConnectionFail_NewSocket,
        ConnectionFail_Connect,
        ConnectionFail_SendError,
        ConnectionFail_AuthFail
    }

    public static enum RenderWindowType
    {
        RenderWindowTypeSurface,
        RenderWindowTypeOpenGL
    }

    /**
     * Same value as the literal 10 the signaling handlers use to ignore high session numbers.
     */
    private static final int maxSessionSeq = 10;

    public CamResolutionType getResolutionType() {
        return this.camResolutionType;
    }

    public void setCamResolutionType(CamResolutionType type)
    {
        camResolutionType = type;

        logger.i("setCamResolutionType:" + type);
    }

    /**
     * Asks the platform each time instead of using the count cached from the native engine.
     */
    public boolean hasMultipleCameras() {
        int nums = Camera.getNumberOfCameras();
        return nums > 1;
    }

    public boolean frontCameraIsSet() {
        return frontCamera;
    }

    private void resetFrontCamera() {
        this.frontCamera = true;
    }

    /**
     * Builds a text summary from the last values the codec callbacks stored, which are engine-wide
     * and not per session. Bitrates are divided by 1024, so an incoming bitrate of 204800 shows as
     * 200. The loss line is fixed text.
     */
    public String sendReceiveState() {
        return "fps in/out: " + (this.incomingFrameRate) + "/" + (this.outgoingFrameRate) + "\n" +
            "kBps in/out: " + (this.incomingBitRate/1024) + "/ " + (this.outgoingBitRate/1024) + "\n" +
            "resolution: " + (this.videoWidth) + "x" + this.videoHeight + "\n" +
            "loss: 0%";
    }

    /**
     * Only one codec observer is kept; registering replaces the previous one. The codec callbacks
     * forward to it only when it is non-null.
     */
    public int RegisterVideoCodecObserver(VoIPCodecObserver observer)
    {
        codecObserver = observer;
        return 0;
    }

    public int DeregisterVideoCodecObserver()
    {
        codecObserver = null;

        return 0;
    }

    private VoIPCodecObserver codecObserver = null;
    private boolean initialized = false;
    private NativeEngineInterface nativeEngine = null;
    private NativeAssistantInterface nativeAssistant = null;
    private VoIPAssistantObserver assistantObserver = null;
    private VoIPLiveStatusListener liveStatusListener = null;
    private MediaCodecVideoDecoder[] videoDecoders = new MediaCodecVideoDecoder[3];
    private Context context;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private WifiInfo wifiInfo = null;
    private WifiManager wifiManager = null;

    private List<SignalingObserver> signalingObservers = new ArrayList();
    private List<VoIPMsgCallBack> messageCallBacks = new ArrayList<VoIPMsgCallBack>();

    private final ReentrantLock conferenceStateLock = new ReentrantLock();
    /**
     * Guarded by conferenceStateLock, which handleMessageMsg holds for its whole notification
     * loop.
     */
    private final List<VoIPConferenceStateCallBack> conferenceStateCallBacks = new ArrayList<VoIPConferenceStateCallBack>();
    private List<VoIPServerConnectListener> serverConnectListeners = new ArrayList();

    /**
     * Each constant's ordinal indexes msgTypeNames, so a new type must be added at the same
     * position in both.
     */
    private static enum MSGTYPE
    {
        MSGTYPE_LOGIN,
        MSGTYPE_LOGOUT,
        MSGTYPE_INVITE,
        MSGTYPE_RING,
        MSGTYPE_ANSWER,
        MSGTYPE_GETCALLSESSION,
        MSGTYPE_REINVITE,
        MSGTYPE_HANGUP,
        MSGTYPE_HEARTBEAT,
        MSGTYPE_SERVER_CONNECT,
        MSGTYPE_MESSAGE,
        MSGTYPE_SSRC,
        MSGTYPE_CSRC,
        MSGTYPE_HANGUPACK,
        MSGTYPE_CAMERASTATUS,
        MSGTYPE_ASSISTANT_LOGIN,
        MSGTYPE_ASSISTANT_GETBINDTOKEN,
        MSGTYPE_ASSISTANT_BINDSTDTOKEN,
        MSGTYPE_ASSISTANT_RECVBINDTOKEN,
        MSGTYPE_ASSISTANT_RECVUNBINDTOKEN,
        MSGTYPE_ASSISTANT_RECVSENDKEYVALUE,
        MSGTYPE_LIVE,
        MSGTYPE_CALL_FORWARD
    }

    private final int msgTypeCount = MSGTYPE.values().length;
    /**
     * Keywords searched for in signaling text, in MSGTYPE order. Some contain others, such as
     * "invite" in "reinvite", "hangup" in "hangupACK" and "bind_stb_token" in "un_bind_stb_token".
     * The backward scan in onSignalingMsg depends on each longer one sitting at a higher index.
     */
    private final String[] msgTypeNames = new String[]{"login", "logout", "invite", "ring", "answer", "getcallsession", "reinvite", "hangup", "heartbeat", "connect", "message", "ssrc", "csrc", "hangupACK", "camerastatus", "register", "get_bind_token", "bind_stb_token", "set_bind_stb", "un_bind_stb_token", "send_key", "live", "callForwarding"};

    private VoIPInComingCallListener incomingCallListener = null;

    
    /**
     * Only one incoming-call listener is kept. handleInviteMsg reaches it through
     * notifyIncomingCall.
     */
    public void setVoIPReceiveCallCallBack(VoIPInComingCallListener callBack)
    {
        logger.d("set setVoIPReceiveCallCallBack");
        this.incomingCallListener = callBack;
    }

    private VoIPCameraStatusCallBack cameraStatusCallBack = null;

    public void registerVoIPCameraStatusCallBack(VoIPCameraStatusCallBack callBack)
    {
        logger.d("set registerVoIPCameraStatusCallBack");
        this.cameraStatusCallBack = callBack;
    }

    public void unregisterVoIPCameraStatusCallBack()
    {
        logger.d("unregisterVoIPCameraStatusCallBack");
        this.cameraStatusCallBack = null;
    }

    private List<VoIPCallStateCallBack> callStateCallBacks = new ArrayList();

    /**
     * Null and duplicate listeners are ignored. The list feeds notifyCallState, the logout and
     * call-forward handlers, and sendAudioData.
     */
    public void addVoIPCallStateCallBack(VoIPCallStateCallBack callBack)
    {
        if ((null != callBack) && (!callStateCallBacks.contains(callBack)))
        {
            callStateCallBacks.add(callBack);
        }

    }
    public void removeCallStateListener(VoIPCallStateCallBack callBack)
    {
        if (null != callBack)
        {
            callStateCallBacks.remove(callBack);
        }
    }

    /**
     * Null and duplicate listeners are ignored. These listeners get login, connection and IMS
     * lookup results.
     */
    public void addServerConnectListener(VoIPServerConnectListener callBack)
    {
        if ((null == callBack) || (serverConnectListeners.contains(callBack)))
            return;
        serverConnectListeners.add(callBack);
    }

    public void removeServerConnectListener(VoIPServerConnectListener callBack)
    {
        serverConnectListeners.remove(callBack);
    }

    /**
     * Stores the listener, account and conference type, then starts a meeting info request for the
     * current session. TV builds send an empty access code and phones send the stored
     * conferenceNumber. Unlike requestMeetingInfo, this path doesn't skip empty values.
     */
    public void addConferenceInfoListener(String account, int type, VoIPConferenceInfoCallBack infoCallBack)
    {
        if (infoCallBack != null) {
            this.conferenceInfoCallBack = infoCallBack;
            this.conferenceAccount = account;
            this.conferenceType = type;

            sessionLock.lock();
            for(int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == currentSessionSeq)
                {
                    logger.d("zzztty addConferenceInfoListener conferNum :" + conferenceNumber);
                    MeetingInfoTask meetingInfoTask;
                    if(VoIPConstant.DEVICE_TYPE_TV) {
                        meetingInfoTask = new MeetingInfoTask(sessionTmp, currentSessionSeq, conferenceAccount, "", infoCallBack);
                    }else{
                        meetingInfoTask = new MeetingInfoTask(sessionTmp, currentSessionSeq, conferenceAccount, conferenceNumber ,infoCallBack);
                    }
                    meetingInfoTask.execute("");

                }
            }
            sessionLock.unlock();

        }

    }

    /**
     * Resets conferenceLockState to -1, so the next reply reports the conference data again. It
     * also clears the current session's member list, so the next reply with members counts as a
     * change.
     */
    public void removeConferenceInfoListener()
    {
        conferenceInfoCallBack = null;
        conferenceAccount = "";
        conferenceLockState = -1;
        conferenceType = 2;

        sessionLock.lock();
        for(int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == currentSessionSeq)
            {
                sessionTmp.getCurrentMembers().clear();
            }
        }
        sessionLock.unlock();

    }

    public void registerVoIPLiveStatusListener(VoIPLiveStatusListener callBack)
    {
        if (null != callBack)
        {
            this.liveStatusListener = callBack;
        }
    }

    public void unregisterVoIPLiveStatusListener()
    {
        this.liveStatusListener = null;
    }
    public void registerMediaStaitcsticCallback(VoIPMediaStaticsticCallBack callBack)
    {
        this.mediaStatisticsCallBack = callBack;
    }

    public void deregisterMediaStaitcsticCallback()
    {
        this.mediaStatisticsCallBack = null;
    }


    /**
     * Both conditions are needed: dispose drops the native engine but leaves initialized true.
     */
    public boolean isInit()
    {
        if (initialized && (nativeEngine != null))
        {
            return true;
        }
        logger.e("isInit, not inited");
        return false;
    }

    private void notifyIncomingCall(int session, String incomingNumber, int type)
    {
        // A number ending with the appkey has it removed before the listener sees it; replace
        // drops every occurrence, not only the final one.
        if (!TextUtils.isEmpty(incomingNumber) && incomingNumber.endsWith(VoIPConfig.appkey))
            incomingNumber = incomingNumber.replace(VoIPConfig.appkey, "");
        logger.i(AccountSave.account + ", incoming:" + incomingNumber + ", type:" + type);

        if (null != this.incomingCallListener)
        {
            incomingCallListener.onInComingCall(incomingNumber, type, session);
        }
        return;
    }

    /**
     * Turns a state number into one call on each registered listener. Only the new state selects
     * the call; oldState appears only in the log. A release with a negative result reports a
     * failed call before the release, a switch request is passed on only for call type 1, and
     * unlisted states are dropped.
     */
    private void notifyCallState(int currentSession, int newState, int oldState, int result, String reason, int currentCallType)
    {
        logger.d("onCallStateChanged, next state:" + newState + " current:" + oldState + " ,session:" + currentSession + ",mCallBackList.size:" + callStateCallBacks.size());
        VoIPCallStateCallBack callBack;
        for (int i = 0; i < callStateCallBacks.size(); ++i)
        {
            callBack = callStateCallBacks.get(i);
            if (null != callBack)
            {
                switch (newState)
                {
                    case VoIPConstant.CALL_STATE_RELEASED:
                        logger.i("通话释放");
                        if (result < 0)
                            callBack.onMakeCallFailed(currentSession, reason);
                        callBack.onCallReleased(currentSession);
                        break;
                    case VoIPConstant.CALL_STATE_PROCEEDING:
                        logger.i("主叫呼出等待");
                        callBack.onCallProceeding(currentSession);
                        break;
                    case VoIPConstant.CALL_STATE_ANSWERED:
                        logger.i("接通电话");
                        callBack.onCallAnswered(currentSession, currentCallType);
                        break;
                    case VoIPConstant.CALL_STATE_MAKE_FAILED:
                        logger.i("通话失败, CALL_STATE_MAKE_FAILED, result:" + result);
                        callBack.onMakeCallFailed(currentSession, reason);
                        break;
                    case VoIPConstant.CALL_STATE_ALERTING:
                        logger.i("振铃");
                        callBack.onCallAlerting(currentSession);
                        break;
                    case VoIPConstant.CALL_STATE_EARLY_MEDIA:
                        logger.i("播放服务器铃声");
                        callBack.onStopCallAlerting(currentSession);
                        break;
                    case VoIPConstant.CALL_STATE_SWITCH_RECEIVE:
                        logger.i("收到音视频的切换，下一个需要是切换至0：音频，1，视频。calltype:" + currentCallType);
                        if (1 == currentCallType)
                            callBack.onReceiveCallSwitch(currentSession);
                        break;
                    case VoIPConstant.CALL_STATE_SWITCH_RESULT:
                        logger.i("切换的电话类型结果，CALL_STATE_SWITCH_RESULT：" + result);
                        callBack.onCallReBuildResult(currentSession, currentCallType);
                        break;
                    case VoIPConstant.VOIP_STATE_CALL_FORWARD:
                        callBack.onCallForward(currentSession);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Video Capture Interface
    public int onExternalCaptureData(int SessionID, int ChannelID, ByteBuffer yuvData, int width, int height, int rotate)
    {
        // Forwards externally captured frames to the native engine; -1 before init, otherwise the
        // native result.
        if (!initialized || (nativeEngine == null))
        {
            logger.e("onExternalCaptureData, not inited");
            return -1;
        }
        return nativeEngine.OnExternalCaptureData(SessionID, ChannelID, yuvData, width, height, rotate);
    }

    /**
     * The native result isn't read; 0 means only that the engine was initialised.
     * setFaceEnhanceParams below works the same way.
     */
    public int setFacialSpecialEffectsMode(int sessionSeq, int mode)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setFacialSpecialEffectsMode, not inited");
            return -1;
        }
        nativeEngine.SetFacialSpecialEffectsMode(sessionSeq, mode);
        return 0;
    }

    /**
     * @param sessionSeq 会话id
     * @param state       true 磨皮美白，false 关闭美白
     * @param whitening  为美白系数
     * @return int 设置是否成功
     */
    public int setFaceEnhanceParams(int sessionSeq, boolean state, float whitening) {
        if (!initialized || (nativeEngine == null)) {
            logger.e("setFaceEnhanceParams, not inited");
            return -1;
        }
        nativeEngine.SetFaceEnhanceParams(sessionSeq, state, whitening);
        return 0;
    }

    private int cameraNum = 0;

    private String serverAddress = "";
    private String userName = "";
    private String userPassword = "";
    private String registerExtra = "";
    private int serverPort;
    private final int retryLimit = 5;

    private String wlanMac = "";
    private String ethMac = "";
    private String androidId = "";
    private String serialNumber = "";
    private String homeId = "";

    /**
     * These two flags decide in callOut whether a call type is allowed. Only the login and
     * server-connect handlers and deregisterUserFromIms change them.
     */
    private boolean ottLoggedIn = false;
    private boolean imsLoggedIn = false;

    /**
     * Set by RegisterUser2AssistantServer. It selects the set-top-box branch in the unbind and
     * send-key handlers and the argument order in unBindStbToken.
     */
    private boolean assistantRegistered = false;
    /**
     * Raw call types of the last outgoing and answered calls. GetCallOutType and GetPickUpType map
     * the IMS types to plain ones when reading them.
     */
    private int callOutType = 0;
    private int pickupType = 0;

    /**
     * Session number that getRemoteRenderViewDecoder, switchVideoEncodeMode and the conference
     * requests act on. callOut and pickup set it, and hangup resets it to 0.
     */
    private int currentSessionSeq = 0;


    /**
     * 获取相机数量
     * @return int 相机数量
     */
    private int logCameraInfo()
    {
        // Logs the facing value of every camera the platform reports and returns how many there
        // are.
        int num = Camera.getNumberOfCameras();
        logger.i("GetCameraInfomation, camera num:" + num);
        for (int i = 0; i < num; ++i)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            logger.i("GetCameraInfomation, get camera info facing:" + info.facing + ",device:" + i);
        }
        return num;
    }

    /**
     * One entry per session, found by linear search on the session number. Guarded by sessionLock
     * in the app-facing methods and signaling handlers.
     */
    private List<CallSession> callSessions = new ArrayList<CallSession>();

    private boolean hangupOthersOnPickup = true;

    private boolean serverConnected = false;

    private boolean registered = false;
    private boolean callAnswered = false;

    /**
     * Number of remote render views each call is created with; type-3 calls bind all of them.
     */
    private int maxVideoChannels = 6;

    /**
     * SSRC marks that resolveSsrcKeys gives the local account: the second when the local account
     * also created the conference, the first otherwise. getMemberVideoView maps members carrying
     * either mark to the local preview.
     */
    private static final String localSsrc = "3456";
    private static final String localSsrcAlt = "34567";

    /**
     * Marks a conference member with no video SSRC; it is also each MeetingInfoTask's starting
     * member SSRC.
     */
    private static final String noSsrcMark = "1234";

    /**
     * Starting channel SSRC of each MeetingInfoTask. The creator gets it when the reply gives no
     * video SSRC and no earlier member has replaced it.
     */
    private static final String defaultSsrc = "4567";

    /**
     * Native trace lines arrive here because init registers this object as the trace callback.
     */
    @Override
    public void onPrint(int level, String traceMsg) {
        logger.i("level:" + level + ",trace:" + traceMsg);
    }

    @Override
    public void onAudioStatistics(int session, int audioRTTMS, int audioBitrate, int audioLostrate, int audioLostpackets, int audioJitterSamples,
                                  int audioBytesSent, int audioBytesRecved, int currentSpkVolume, int currentMicVolume, int ssrc)
    {
        // Audio figures trigger the combined report: the session's stored video figures from
        // onVideoStatistics are sent with the new audio values, and type-3 sessions also send
        // their member list. The counter grows only for the matching session, so the full log line
        // appears on every fifth update, such as the 5th and 10th.
        for(int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                sessionTmp.updateAudioStaticstics(audioRTTMS, audioBitrate, audioLostrate, audioLostpackets,
                        audioJitterSamples, audioBytesSent, audioBytesRecved, currentSpkVolume, currentMicVolume);

                int lostRate = sessionTmp.getAudioLostrate();
                int videoLostRate = sessionTmp.getVideoLostrate();
                if (null != mediaStatisticsCallBack)
                {
                    mediaStatisticsCallBack.onUpdateStaticstic((sessionTmp.getVideoRTTMS()), (sessionTmp.getAudioBitrate()),
                            (lostRate), (audioBytesSent), (sessionTmp.getAudioBytesRecved()), (sessionTmp.getVideoBitrate()),
                            (videoLostRate), (sessionTmp.getVideoFramerate()), (sessionTmp.getVideoBytesSent()), (sessionTmp.getVideoBytesRecved()));

                    if (3 == sessionTmp.getCallType())
                    {
                        mediaStatisticsCallBack.onUpdateConferenceStaticstic((sessionTmp.getCurrentMembers()));
                    }
                }
            }
            else
            {
                continue;
            }
            statisticsCount++;
            if (statisticsCount % 5 == 0)
            {
                logger.i("MediaStatics,audio rtt(ms):" + sessionTmp.getAudioRTTMS() + ",lostpackets:" + sessionTmp.getAudioLostpacktes() + ",lostrate:" + sessionTmp.getAudioLostrate() +
                        ",jitter:" + sessionTmp.getAudioJitterSamples() +
                        ",bitrate:" + sessionTmp.getAudioBitrate() + ",Sent:" + sessionTmp.getAudioBytesSent() + ",recv:" + sessionTmp.getAudioBytesRecved() +
                        ",video, rtt(ms):" + sessionTmp.getVideoRTTMS() + ",lostpackets:" + sessionTmp.getVideoLostpackets() + ",lostrate:" + sessionTmp.getVideoLostrate() +
                        ",framerate:" + sessionTmp.getVideoFramerate() + ",bitrate:" + sessionTmp.getVideoBitrate() + ",Sent:" + sessionTmp.getVideoBytesSent() + ",recv:" + sessionTmp.getVideoBytesRecved());
            }

            break;
        }
    }

    @Override
    public void onVideoStatistics(int session, int videoRTTMS, int videoFrameRate, int videoTotalBitrate, int videoLostRate,
                                  int videoLostpackets,  int videoBytesSent, int videoBytesRecved, int jitterMs, int frameLostCount,
                                  int videoResetCount)
    {
        // Video figures are only stored here; they reach the app with the next audio statistics
        // callback for the same session.
        for(int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                sessionTmp.updateVideoStaticstics(videoRTTMS, videoFrameRate, videoTotalBitrate, videoLostRate,
                        videoLostpackets, videoBytesSent, videoBytesRecved, jitterMs, frameLostCount, videoResetCount);
                break;
            }
        }
    }

    // 视频接收速率
    @Override
    public void incomingRate(int session, int channel, int frameRate, int bitrate)
    {
        // These engine-wide values, read by sendReceiveState, are overwritten by every session and
        // channel. The per-channel copy is kept on the matching session.
        this.incomingFrameRate = frameRate;
        this.incomingBitRate = bitrate;
        if (null != codecObserver)
        {
            codecObserver.incomingRate(session, channel, frameRate, bitrate);
        }

        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                sessionTmp.updateVideoStaticstics(channel, frameRate, bitrate);
                break;
            }
        }
    }
    /**
     * No request is made until both the account from addConferenceInfoListener and an access code
     * from a conference message are known. Each request runs as its own MeetingInfoTask.
     */
    private void requestMeetingInfo(CallSession session, int sessionSeq, VoIPConferenceInfoCallBack callInfoBack)
    {
        logger.e("getMeetingInfo, accountPhone " + conferenceAccount + " " + conferenceNumber + " " + conferenceType);
        if (!TextUtils.isEmpty(conferenceAccount) && !TextUtils.isEmpty(conferenceNumber))
        {
            MeetingInfoTask meetingInfoTask = new MeetingInfoTask(session, sessionSeq, conferenceAccount, conferenceNumber, callInfoBack);
            meetingInfoTask.execute("");
        }

    }

    // local ssrc marks map to the preview view, other ssrcs to the remote channel view
    private SurfaceView getMemberVideoView(CallSession session, int sessionSeq, MediaMember member)
    {
        // Members carrying a local mark get channel -1 and the session's preview view. Any other
        // member gets the remote view of the channel its SSRC maps to in the session's key map.
        // For example, SSRC "26" mapped to channel 2 gets channel 2 and that view. Without a
        // mapping the view is null and the channel is left as it was.
        SurfaceView videoView;
        if (!member.getSsrc().equals(localSsrc) && !member.getSsrc().equals(localSsrcAlt))
        {
            if (session.getSsrcKey().containsKey(member.getSsrc()))
            {
                int channel = (Integer) session.getSsrcKey().get(member.getSsrc());
                member.setChannel(channel);
                videoView = getRemoteRenderView(sessionSeq, channel);
            }
            else
            {
                videoView = null;
            }
        }
        else
        {
            member.setChannel(-1);
            videoView = getLocalCameraPreviewView(sessionSeq);
        }
        return videoView;
    }

    /**
     * A member gets a new view only in call status "3". It also needs either a camera switch while
     * it is the local account, or no view yet with its SSRC now in the key map. Changed members
     * are marked 1 and the rest 0, and the whole list is sent once if any changed.
     */
    private void updateMemberViews(CallSession session, int sessionSeq, boolean cameraSwitched, VoIPConferenceInfoCallBack callInfoBack)
    {
        boolean needCallBack = false;
        for (int i = 0; i < session.getCurrentMembers().size(); ++i)
        {
            MediaMember member = session.getCurrentMembers().get(i);
            if (member.getCallStatus().equals("3")
                    && (cameraSwitched && member.getUserName().equals(conferenceAccount)
                    || member.getVideoView() == null && session.getSsrcKey().containsKey(member.getSsrc())))
            {
                member.setVideoView(getMemberVideoView(session, sessionSeq, member));
                logger.e("----> isNeedCallBack " + member.getUserName());
                member.setChangeState(1);
                needCallBack = true;
            }
            else
            {
                member.setChangeState(0);
            }
        }
        if (needCallBack)
        {
            logger.e("----> updateSurfaceView callback list");
            callInfoBack.onResponseMemberList(session.getCurrentMembers());
        }
    }

    @Override
    public void incomingCodecChanged(int sessionSeq ,int channel, int video_codec_width, int video_codec_height)
    {
        // Stored engine-wide for sendReceiveState; the matching session also keeps its own
        // per-channel size.
        this.videoWidth = video_codec_width;
        this.videoHeight = video_codec_height;
        logger.i("incomingCodecChanged, size:" + video_codec_width + "X" + video_codec_height + " channel: " + channel);
        if (null != codecObserver)
        {
            codecObserver.incomingCodecChanged(sessionSeq, channel, video_codec_width, video_codec_height);
        }


        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == sessionSeq)
            {

                sessionTmp.updateIncomingVideoSize(channel, video_codec_width, video_codec_height);
                break;
            }
        }
    }

    /**
     * Nothing happens until setVideoEncoderHW264 has supplied an encoder.
     */
    @Override
    public void sendKeyFrameTV(int channelId)
    {
        if (videoEncoderHW264 != null)
        {
            videoEncoderHW264.SendKeyFrame();
        }
    }

    /**
     * Replaces the shared encoder. Passing null clears it, after which sendKeyFrameTV does
     * nothing.
     */
    public static void setVideoEncoderHW264(VideoEncoderHW264 videoHW264)
    {
        if (videoEncoderHW264 != null)
            videoEncoderHW264 = null;
        videoEncoderHW264 = videoHW264;
    }

    @Override
    public void requestNewKeyFrame(int sessionSeq, int channel)
    {
        if (null != codecObserver)
        {
            codecObserver.requestNewKeyFrame(sessionSeq, channel);
        }


    }

    @Override
    public void outgoingRate(int sessionSeq, int channel, int frameRate, int bitrate)
    {
        // Engine-wide values read by sendReceiveState, overwritten by whichever session reports
        // last.
        this.outgoingFrameRate = frameRate;
        this.outgoingBitRate = bitrate;
        if (null != codecObserver)
        {
            codecObserver.outgoingRate(sessionSeq, channel, frameRate, bitrate);
        }
    }

    @Override
    public void suspendChange(int sessionSeq, int channel, int suspended)
    {
        if (null != codecObserver)
        {
            // The native int is turned into a boolean; only 1 means suspended.
            codecObserver.suspendChange(sessionSeq, channel, 1 == suspended);
        }
    }

    @Override
    public void outgoingCodecChanged(int sessionSeq, int channel, int width, int height)
    {
        logger.i("outgoingCodecChanged, size:" + width + "X" + height);
        if (null != codecObserver)
        {
            codecObserver.outgoingCodecChanged(sessionSeq, channel, width, height);
        }
    }

    /**
     * Restarts local video with non-surface encoding: parameters are resent with surface encoding
     * off, sending pauses, the preview is rebound and sending resumes. The codec observer is told
     * the mode is false. The flag is then set true and parameters are resent, so VoIPConstant ends
     * with surface encoding on. It acts on currentSessionSeq and has no init check.
     */
    public int switchVideoEncodeMode()
    {
        logger.e("switchVideoEncodeMode");
        VoIPConstant.HW264_ENCODE_SURFACE = false;
        // Two device models matched by name get format 21 and all others 19; the second argument
        // is 1 on both paths.
        if (!Build.MODEL.equals("dolphin") && !Build.MODEL.contains("iS-X3"))
        {
            nativeEngine.SetAndroidHW264Param(19, 1, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
        }
        else
        {
            nativeEngine.SetAndroidHW264Param(21, 1, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
        }
        nativeEngine.PauseVideoSend(currentSessionSeq);
        nativeEngine.SetLocalCameraRendererWindow(currentSessionSeq, getLocalCameraPreviewView(currentSessionSeq));
        nativeEngine.ResumeVideoSend(currentSessionSeq);
        if (null != codecObserver)
        {
            codecObserver.videoEncodeModeChanged(currentSessionSeq, VoIPConstant.HW264_ENCODE_SURFACE);
        }
        VoIPConstant.HW264_ENCODE_SURFACE = true;
        if (!Build.MODEL.equals("dolphin") && !Build.MODEL.contains("iS-X3"))
        {
            nativeEngine.SetAndroidHW264Param(19, 1, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
        }
        else
        {
            nativeEngine.SetAndroidHW264Param(21, 1, VoIPConstant.HW264_ENCODE_SURFACE, VoIPConstant.HW264_ENCODE_SEMIYUV);
        }
        return 0;
    }

    /**
     *  切换摄像头
     *  @param session 会话编号
     * **/
    public int switchCameraDevice(final int session, int cameraIndex) {
        // Returns -1 before init or with only one camera, -2 when cameraAvailable is false, -3 for
        // an index other than 0 or 1, and 0 otherwise. frontCamera is toggled on each switch
        // whatever index is passed.
        if (!initialized || (nativeEngine == null)) {
            logger.e("switchCameraDevice, not inited");
            return -1;
        }
        logger.d("----------->切换摄像头方法:" + cameraIndex + ",front:" + frontCamera + ",available:" + cameraAvailable);
        int ret = 0;
        if (!cameraAvailable) {
            return -2;
        }

        if ((cameraIndex == 1) || (cameraIndex == 0)) {
            logger.e("switchCameraDevice,cameraIndex：" + cameraIndex);
            int num = Camera.getNumberOfCameras();
            logger.w("switchCameraDevice ,nums:" + num);
            if (num == 1) {
                ret = -1;
            } else {
                frontCamera = !frontCamera;
                // Sending is paused while the session's preview view is replaced and rebound.
                // updateMemberViews runs with cameraSwitched true, so the local member in a
                // conference, when in status "3", picks up the new view before sending resumes.
                nativeEngine.PauseVideoSend(session);
                nativeEngine.SwitchCameraDevice(session, cameraIndex);
                sessionLock.lock();
                for (int i = 0; i < callSessions.size(); ++i) {
                    CallSession sessionTmp = callSessions.get(i);
                    if (sessionTmp.getCallSeq() == session) {
                        SurfaceView localPreviewSurfaceView = sessionTmp.renewLocalPreviewSurfaceview();
                        logger.i("switchCameraDevice, sv:" + localPreviewSurfaceView.toString());
                        nativeEngine.SetLocalCameraRendererWindow(session, localPreviewSurfaceView);
                        if (null != conferenceInfoCallBack)
                        {
                            updateMemberViews(sessionTmp, session, true, conferenceInfoCallBack);
                        }
                        break;
                    }
                }
                sessionLock.unlock();
                nativeEngine.ResumeVideoSend(session);
            }

        } else {
            ret = -3;
        }
        return ret;
    }

    /**
     *  切换到音频
     * @param session 会话id
     * @return int 是否切换成功
     * **/
    public int switchToAudio(int session)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("switchToAudio, not inited");
            return -1;
        }
        logger.i("switchToAudio-to setVisibility(View.GONE)");


        // The session's state becomes 14 only when the native call succeeds; its call type isn't
        // changed here. handleAnswerMsg later reports 17 instead of 3 for a session in state 14.
        int ret = nativeEngine.SwitchToAudio(session);
        if (ret == 0)
        {
            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == session)
                {
                    sessionTmp.setCallState(14);
                    break;
                }
            }
            sessionLock.unlock();
        } else {logger.e("failed to call native switchToAudio");}

        return ret;
    }

    /**
     *  切换到视频
     * @param session 会话id
     * @return int 是否切换成功
     * **/
    public int switchToVideo(int session)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("switchToVideo, not inited");
            return -1;
        }
        logger.d("switchToVideo");
        // On success the session becomes type 1, its preview and remote channel 0 are bound when
        // those views exist, and its state becomes 14. On failure the list is untouched and the
        // native code is returned.
        int ret = nativeEngine.SwitchToVideo(session);
        if (ret != 0)
        {
            logger.e("failed to call native Switch2Video");

        }
        else
        {
            sessionLock.lock();
            for (int i = 0; i < callSessions.size(); ++i)
            {
                CallSession sessionTmp = callSessions.get(i);
                if (sessionTmp.getCallSeq() == session)
                {
                    sessionTmp.changeSessionCallType(1);
                    if (sessionTmp.getLocalPreviewSurfaceView() != null)
                    {
                        nativeEngine.SetLocalCameraRendererWindow(session, sessionTmp.getLocalPreviewSurfaceView());
                    }
                    if (sessionTmp.getRemoteRenderSurfaceView(0) != null)
                    {
                        nativeEngine.SetRendererWindow(session, 0, sessionTmp.getRemoteRenderSurfaceView(0));
                    }

                    sessionTmp.setCallState(14);
                    break;
                }
            }
            sessionLock.unlock();
        }
        return ret;
    }

    /**
     * 拒绝对方的视频请求
     *@param session 会话id
     * @return int 操作是否成功
     * **/
    public int refuseSwitchToVideo(int session)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("switchToVideo, not inited");
            return -1;
        }
        logger.d("refuseSwitchToVideo");
        // Returns 0 once initialised; the native result is only logged.
        int ret = nativeEngine.RefuseSwitchToVideo(session);
        if (ret != 0)
        {
            logger.e("failed to call native RefuseSwitchToVideo, session:" + session + ",ret:" + ret);

        }
        else
        {
            logger.d("succeed to to call native RefuseSwitchToVideo, session:" + session);

        }

        return 0;
    }

    /**
     *  同意对方的视频请求
     *
     *@param session 会话id
     * @return int 操作是否成功
     * **/
    public int agreeSwitchToVideo(int session)
    {
        int ret = 0;
        if (!initialized || (nativeEngine == null))
        {
            logger.e("agreeSwitchToVideo, not inited");
            return -1;
        }
        logger.d("agreeSwitchToVideo");

        // The session is switched to type 1 with its views bound and state 3 before the native
        // agree call. After init the method returns 0 whatever that call returns.
        sessionLock.lock();
        for (int i = 0; i < callSessions.size(); ++i)
        {
            CallSession sessionTmp = callSessions.get(i);
            if (sessionTmp.getCallSeq() == session)
            {
                sessionTmp.changeSessionCallType(1);
                if (sessionTmp.getLocalPreviewSurfaceView() != null)
                {
                    nativeEngine.SetLocalCameraRendererWindow(session, sessionTmp.getLocalPreviewSurfaceView());
                }
                if (sessionTmp.getRemoteRenderSurfaceView(0) != null)
                {
                    nativeEngine.SetRendererWindow(session, 0, sessionTmp.getRemoteRenderSurfaceView(0));
                }
                sessionTmp.setCallState(3);
                break;
            }
        }
        sessionLock.unlock();
        int agreeRet = nativeEngine.AgreeSwitchToVideo(session);
        if (agreeRet != 0)
        {
            logger.e("failed to call native AgreeSwitchToVideo,ret:" + agreeRet);

        }
        else
        {
            logger.d("succeed to call native AgreeSwitchToVideo");

        }

        return ret;
    }

    /**
     *
     *  设置分辨率
     *  @param type 需要设置的分辨率
     *  @return int
     *  **/
    public int setCameraResolutionDefaultType(CamResolutionType type, int group)
    {
        // The enum ordinal is sent as the resolution type, so ResolutionTypeHigh goes out as 2 for
        // the given group. The choice is also kept for getResolutionType.
        int ret = 0;
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setCameraResolutionDefaultType, not inited");
            return -1;
        }
        logger.d("SetCameraResolutionDefaultType");
        camResolutionType = type;
        ret = nativeEngine.SetVideoResolutionDefaultType(type.ordinal(), group);
        return ret;
    }

    public int setVideoRotationLandscape(boolean landscape)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("setVideoRotationLandscape, not inited");
            return -1;
        }

        return nativeEngine.SetVideoRotationLandscape(landscape);
    }

    /**
     * Types 20 and 21 use the IMS login. callOut checks imsLoggedIn for them and ottLoggedIn for
     * every other type.
     */
    private boolean isImsCallType(int type)
    {
        return ((type == 20) || (type == 21));
    }

    /**
     * 发送Dtmf信号
     * @param session 会话id
     * @param action DTMF的动作
     * **/
    public int sendDTMF(int session, int action)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("sendDTMF, not inited");
            return -1;
        }
        logger.d("sendDTMF, session:" + session + ",code:" + action);
        return nativeEngine.SendDtmf(session, action);

    }

    /**
     * Splits on each single space or semicolon: "a b;c" gives a, b and c, and two separators in a
     * row leave an empty field between them.
     */
    private String[] splitFields(String text)
    {
        return text.split(" |;");
    }

    private String getStorageRoot()
    {
        return Environment.getExternalStorageDirectory().toString() + "/";
    }

    /**
     * Creates the root when missing and returns whether that worked. When it already exists,
     * returns whether it is a directory.
     */
    private boolean ensureStorageDir()
    {
        File file = new File(getStorageRoot());
        return !file.exists() ? file.mkdir() : file.isDirectory();
    }

    /**
     * Returns the external storage path only when the storage state is "mounted", otherwise an
     * empty string.
     */
    private String getExternalStoragePath()
    {
        return "mounted".equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    public void setTrace(boolean enable)
    {
        if (enable)
        {
            String path = getExternalStoragePath();
            if (!"".equals(path))
            {
                String traceFile = path + File.separator + "trace.txt";
            }
        }
    }

    /**
     * callOut and pickup turn forwarding off, so this has to be called again after each call
     * starts.
     */
    public void startAudioCallBack()
    {
        audioCallbackEnabled = true;
    }

    public void stopAudioCallBack()
    {
        audioCallbackEnabled = false;
    }

    /**
     * Passes the buffer to every call state listener, but only while forwarding is on and the
     * engine-wide input mute is off. Per-session mutes don't stop it.
     */
    public void sendAudioData(byte[] data, int length)
    {
        if (audioCallbackEnabled && !inputMuted)
        {
            for (int i = 0; i < callStateCallBacks.size(); ++i)
            {
                VoIPCallStateCallBack callBack = callStateCallBacks.get(i);
                if (null != callBack)
                {
                    callBack.onReceiveAudioData(data, length);
                }
            }
        }
    }

    /**
     * The text is Base64-encoded without line breaks before the native call. There is no init
     * check, so this needs a native engine.
     */
    public int SetSeiFrame(int channelId, String content)
    {
        String base64Sei = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);

        return nativeEngine.SetSeiFrame(channelId, base64Sei);
    }

    /**
     * First IMS login step. The adapter reply's bizServer and logServer settings are saved to
     * shared preferences, then queryImsInfo fetches the account. Failures go to the server-connect
     * listeners with sipFlag 1: 110000 before init, 110001 with no appKey or deviceId, and the
     * errorCode in the body (or 110002) for HTTP errors.
     */
    public void requestImsInfo() {
        if (!initialized || (nativeEngine == null)) {
            logger.e("requestImsInfo, not inited");
            if (null != this.serverConnectListeners) {
                for (int i = 0; i < serverConnectListeners.size(); ++i) {
                    VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                    callBack.onLoginFailed(110000, 1);
                }
            }
            return;
        }

        if (TextUtils.isEmpty(ImsAccout.authAppKey)) {
            logger.e("requestImsInfo authAppKey: null");
            if (null != this.serverConnectListeners) {
                for (int i = 0; i < serverConnectListeners.size(); ++i) {
                    VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                    callBack.onLoginFailed(110001, 1);
                }
            }
        } else if (TextUtils.isEmpty(ImsAccout.deviceId)) {
            logger.e("requestImsInfo deviceId: null");
            if (null != this.serverConnectListeners) {
                for (int i = 0; i < serverConnectListeners.size(); ++i) {
                    VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                    callBack.onLoginFailed(110001, 1);
                }
            }
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("appKey", ImsAccout.authAppKey);
            requestParams.put("deviceId", ImsAccout.deviceId);
            logger.d("httpClient url: " + AsyncHttpClient.getUrlWithQueryString(false, VoIPConfig.getImsAdapterUrl(), requestParams));

            HttpVoipClient.get(VoIPConfig.getImsAdapterUrl(), requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    logger.e("get Ims adapter onFailure: " + statusCode + " " + responseString);

                    int errorType = parseErrorMsg(responseString, 110002);
                    if (null != serverConnectListeners) {
                        for (int i = 0; i < serverConnectListeners.size(); ++i) {
                            VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                            callBack.onLoginFailed(errorType, 1);
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    logger.d("get Ims adapter onSuccess: " + statusCode + " " + responseString);

                    // An empty body counts as failure 110002. A non-empty body must hold a
                    // settings object before the second request starts.
                    if (!TextUtils.isEmpty(responseString)) {
                        try {
                            org.json.JSONObject jsonObject = JSONObjectInstrumentation.init(responseString);
                            org.json.JSONObject jsonObjectSetting = jsonObject.getJSONObject("settings");
                            VoIPSharedPreferences.putString("cmcc-ims-host", jsonObjectSetting.optString("bizServer"));
                            VoIPSharedPreferences.putString("cmcc-ims-log", jsonObjectSetting.optString("logServer"));
                            queryImsInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (null != serverConnectListeners) {
                            for (int i = 0; i < serverConnectListeners.size(); ++i) {
                                VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                                callBack.onLoginFailed(110002, 1);
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * Second IMS login step: fetches the SIP account and registers with it. A missing port becomes
     * 0. An empty domain, proxy, user name, auth name or password fails with 110004, and a nonzero
     * registration result is forwarded as the failure code.
     */
    private void queryImsInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("appKey", ImsAccout.authAppKey);
        requestParams.put("deviceId", ImsAccout.deviceId);
        logger.d("httpClient url: " + AsyncHttpClient.getUrlWithQueryString(false, VoIPConfig.getImsInfoUrl(), requestParams));
        HttpVoipClient.get(VoIPConfig.getImsInfoUrl(), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                logger.e("get Ims info onFailure: " + statusCode + " " + responseString);

                int errorType = parseErrorMsg(responseString, 110002);
                if (null != serverConnectListeners) {
                    for (int i = 0; i < serverConnectListeners.size(); ++i) {
                        VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                        callBack.onLoginFailed(errorType, 1);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // the response carries the sip password, so it is not logged
                logger.d("get Ims info onFailure: " + statusCode);

                if (TextUtils.isEmpty(responseString)) {
                    if (null != serverConnectListeners) {
                        for (int i = 0; i < serverConnectListeners.size(); ++i) {
                            VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                            callBack.onLoginFailed(110002, 1);
                        }
                    }
                } else {
                    try {
                        org.json.JSONObject jsonObject = JSONObjectInstrumentation.init(responseString);

                        String connectType = jsonObject.optString("connectType");
                        logger.e("queryImsInfo connectType: " + connectType);

                        String imsDomain = jsonObject.optString("domain");
                        String imsProxy = jsonObject.optString("sbc");

                        int imsPort = !TextUtils.isEmpty(jsonObject.optString("port"))
                                ? Integer.parseInt(jsonObject.optString("port")) : 0;
                        String imsLoginAccount = jsonObject.optString("userName");
                        String displayName = jsonObject.optString("authName");
                        String imsPassword = jsonObject.optString("password");

                        if (TextUtils.isEmpty(imsDomain) || TextUtils.isEmpty(imsProxy) ||
                                TextUtils.isEmpty(imsLoginAccount) || TextUtils.isEmpty(displayName)
                                || TextUtils.isEmpty(imsPassword)) {

                            if (null != serverConnectListeners) {
                                for (int i = 0; i < serverConnectListeners.size(); ++i) {
                                    VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                                    callBack.onLoginFailed(110004, 1);
                                }
                            }
                        } else {
                            int ret = registerUser2ServerBySip(imsDomain, imsProxy, imsPort,
                                    imsLoginAccount, imsLoginAccount, displayName, imsPassword);
                            if ((ret != 0) && (null != serverConnectListeners)) {
                                for (int i = 0; i < serverConnectListeners.size(); ++i) {
                                    VoIPServerConnectListener callBack = serverConnectListeners.get(i);
                                    callBack.onLoginFailed(ret, 1);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Returns defaultCode when the body can't be parsed as a JSON object; otherwise the object's
     * errorCode value. For example, {"errorCode":4012} gives 4012, while "Not Found" gives the
     * default.
     */
    public static int parseErrorMsg(String responseString, int defaultCode) {
        int errorCode = defaultCode;
        try {
            JSONObject jsonObject = JSON.parseObject(responseString);
            if (null != jsonObject) {
                errorCode = jsonObject.getIntValue("errorCode");
            }
        } catch (Exception e) {

        }
        return errorCode;
    }

    /**
     * PhoneStateListener delivers its callbacks on the Looper of the thread that created it. So
     * the listener is built and registered on a new thread that prepares and then runs its own
     * loop.
     */
    private void startSignalStrengthListener()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                phoneStateListener = new SignalStrengthListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                Looper.loop();
            }
        }).start();
    }

    /**
     * Stops signal updates by re-registering with LISTEN_NONE. Nothing is done when the listener
     * was never created, as on TV builds.
     */
    private void stopSignalStrengthListener()
    {
        if (phoneStateListener != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onNetDisconnect()
    {
        // Network changes toggle the native flag only while registered and not in an answered
        // call. onNetConnect also needs a non-empty user name, which only the five-argument
        // register2Server stores.
        if (registered && !callAnswered)
        {
            logger.e("disconnect SetNetWorkingFlag false");
            SetNetWorkingFlag(false);
        }
    }

    @Override
    public void onNetConnect()
    {
        if (registered && !TextUtils.isEmpty(userName) && !callAnswered)
        {
            logger.d("connect SetNetWorkingFlag true");
            SetNetWorkingFlag(true);
        }
    }

    // weak wifi or lte signal shortens the heartbeat period
    private class SignalStrengthListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            // A WiFi connection with a non-empty BSSID is rated on a five-level scale and counts
            // as weak below level 3. Otherwise the LTE level is read by reflection, and a missing
            // or failing method gives level 0, which counts as weak. Weak gives a heartbeat period
            // of 10 and otherwise 180; for example, WiFi level 2 gives 10.
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null)
            {
                try
                {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
                catch (Exception e)
                {
                }
            }
            boolean weakSignal;
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID()))
            {
                int wifiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                wifiInfo.getLinkSpeed();
                weakSignal = wifiLevel < 3;
            }
            else
            {
                int lteLevel;
                try
                {
                    lteLevel = (Integer) signalStrength.getClass().getMethod("getLteLevel").invoke(signalStrength);
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                    lteLevel = 0;
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                    lteLevel = 0;
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                    lteLevel = 0;
                }
                weakSignal = lteLevel < 3;
            }
            SetHeartBeatTimePeriold(weakSignal ? 10 : 180);
        }
    }

    private int incomingFrameRate;
    private int incomingBitRate;
    private int outgoingFrameRate;
    private int outgoingBitRate;
    private int videoWidth;
    private int videoHeight;

    /**
     * Reset to true by callOut and pickup and toggled by each camera switch that goes ahead.
     */
    private boolean frontCamera = true;
    private CamResolutionType camResolutionType = CamResolutionType.ResolutionTypeStandard;
    private RenderWindowType renderWindowType = RenderWindowType.RenderWindowTypeSurface;
    private boolean cameraAvailable = true;

    private boolean callForwarding = false;
    private boolean audioCallbackEnabled = false;

    private boolean inputMuted = false;

    /**
     * conferenceType goes to the info listener and changes how checkMemberChanged treats type 3.
     * conferenceNumber is the access code from conference messages. conferenceLockState is the
     * last lock value reported, with -1 meaning none yet.
     */
    private int conferenceType = 2;
    private String conferenceAccount;
    private String conferenceNumber = "";
    private int conferenceLockState = -1;

    private VoIPConferenceInfoCallBack conferenceInfoCallBack = null;

    /**
     * Looks up conference details for one session over HTTP. The URL is built on the worker thread
     * and the base class does the request. onPostExecute parses the reply, gives each member an
     * SSRC and view, updates the session's member list and calls the info listener. The SSRC
     * fields carry values from one member to the next in reply order.
     */
    private class MeetingInfoTask extends HttpGetTask {

        private static final String TAG = "GetMeetingInfoTask";
        private VoIPConferenceInfoCallBack infoCallBack;
        private String accountPhone;
        private String conferenceNumber;
        private CallSession callSession;
        private int sessionSeq;

        private String channelSsrc = defaultSsrc;
        private String memberSsrc = noSsrcMark;

        private boolean memberListChanged = false;

        /**
         * The access code is captured here, so later changes to the engine's conferenceNumber
         * don't affect this request.
         */
        private MeetingInfoTask(CallSession session, int currentSession, String accountPhone, String conferenceNum, VoIPConferenceInfoCallBack callInfoBack) {
            this.callSession = session;
            this.sessionSeq = currentSession;
            this.accountPhone = accountPhone;
            this.infoCallBack = callInfoBack;

            this.conferenceNumber = conferenceNum;
        }

        /**
         * The conference number and the account with appkey are Base64-encoded into the query
         * string, and the token is the encrypted password from the native engine.
         */
        private String getUrl() {
            String conferenceNumKey = Base64.encodeToString(conferenceNumber.getBytes(), Base64.NO_WRAP);

            String accountKey = Base64.encodeToString(StringUtils.getStringWithAppkey(accountPhone).getBytes(), Base64.NO_WRAP);
            String confAddr = VoIPConfig.getAddressConfer();
            String confSubUrl = "/conference/api/getMeetInfo.action?member=" + accountKey + "&accessCode=" + conferenceNumKey + "&token=" + VoIPEngine.getInstance().getUserPasswordEncrypted();
            return "http://" + confAddr + confSubUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            // execute is called with a placeholder, which is overwritten with the real URL before
            // the base class runs the request.
            params[0] = getUrl();
            return super.doInBackground(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty reply, a nonzero code and a parse failure all go to onResponseError, and
            // the session's member list is left unchanged in each case.
            if (TextUtils.isEmpty(s)) {
                // response error
                infoCallBack.onResponseError("会议详情获取失败，无返回值");
            } else {
                logger.d("会场返回数据:" + s);
                try {
                    org.json.JSONObject jsonObject = JSONObjectInstrumentation.init(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The access code, creator and each member's phone are Base64 in the reply
                        // and are decoded before use; subject and startTime are used as given.
                        byte[] accessVode = Base64.decode(jsonObject.optString("accessCode"), Base64.DEFAULT);
                        String accessCode = new String(accessVode);

                        byte[] creator = Base64.decode(jsonObject.optString("creator"), Base64.DEFAULT);
                        String creatorString = new String(creator);

                        String subject = jsonObject.optString("subject");
                        int conferenceLock = jsonObject.optInt("lock");
                        String startTime = jsonObject.optString("startTime");

                        JSONArray members = jsonObject.getJSONArray("members");

                        List<MediaMember> currentMembers = new ArrayList<MediaMember>();

                        // parse each member
                        for (int i = 0; i < members.length(); i++) {

                            org.json.JSONObject member = members.getJSONObject(i);
                            String status = member.optString("status");
                            int mute = member.optInt("mute");
                            int csCall = member.optInt("cs_call");
                            String videossrc = member.optString("videossrc");

                            byte[] phoneBytes = Base64.decode(member.optString("phone"), Base64.DEFAULT);
                            String phone = new String(phoneBytes);

                            // resolveSsrcKeys must run before MediaMember is built because it sets
                            // memberSsrc. The view must be set before checkMemberChanged compares
                            // views.
                            resolveSsrcKeys(phone, creatorString, videossrc);

                            MediaMember mediaMember = new MediaMember(StringUtils.getStringWithOutAppKey(phone), status, mute, csCall,
                                    memberSsrc, phone);

                            mediaMember.setVideoView(getMemberVideoView(callSession,sessionSeq,mediaMember));

                            checkMemberChanged(callSession,i, mediaMember, members.length());
                            currentMembers.add(mediaMember);
                        }
                        // Conference data is reported only when the lock value differs from the
                        // last one reported. This always happens on the first reply after the
                        // listener is set, while the state is still -1.
                        if (conferenceLockState != conferenceLock) {
                            infoCallBack.onResponseConferenceData(accessCode, creatorString, subject, conferenceLock, conferenceType, startTime);
                            conferenceLockState = conferenceLock;
                        }

                        // The member list is reported when a member changed or the list is empty.
                        // It is then stored on the session, where the next reply,
                        // updateMemberViews and the statistics callback read it.
                        if (memberListChanged || currentMembers.isEmpty()) {
                            infoCallBack.onResponseMemberList(currentMembers);
                        }

                        callSession.setCurrentMembers(currentMembers);

                    } else {
                        infoCallBack.onResponseError("error code: " + code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    infoCallBack.onResponseError("parser exception : " + e);
                }
            }
        }

        /**
         * Compares phone numbers with the appkey removed. The local account gets the alternate
         * local mark if it created the conference, else the plain mark. The creator gets its hex
         * SSRC in decimal, which also becomes the channel SSRC, or the current channel SSRC when
         * none is given. Others get their decimal SSRC or the no-SSRC mark. For example, "0x1A"
         * gives "26".
         */
        private void resolveSsrcKeys(String selfPhone, String creatorString, String videoSsrc) {
            selfPhone = StringUtils.getStringWithOutAppKey(selfPhone);
            creatorString = StringUtils.getStringWithOutAppKey(creatorString);

            if (selfPhone.equals(accountPhone)) {
                if (selfPhone.equals(creatorString)) {
                    channelSsrc = localSsrcAlt;
                    memberSsrc = localSsrcAlt;
                } else {
                    memberSsrc = localSsrc;
                }
            } else {
                if (selfPhone.equals(creatorString)) {
                    if (TextUtils.isEmpty(videoSsrc)) {
                        memberSsrc = channelSsrc;
                    } else {
                        channelSsrc = String.valueOf(Long.parseLong(videoSsrc.replace("0x", ""), 16));
                        memberSsrc = channelSsrc;
                    }
                } else {
                    // member is neither the local account nor the creator
                    if (TextUtils.isEmpty(videoSsrc)) {
                        memberSsrc = noSsrcMark;
                    } else {
                        memberSsrc = String.valueOf(Long.parseLong(videoSsrc.replace("0x", ""), 16));
                    }
                }
            }
        }

        /**
         * A different member count marks the list changed. Otherwise the member at the same
         * position is compared on name, status, mute, CS status, SSRC and view. Views match only
         * if both are null or both are the same object. Changed members get state 1 and unchanged
         * ones 0.
         */
        private void checkMemberChanged(CallSession session, int pos, MediaMember member, int resLength) {
            MediaMember existMember;
            if (session.getCurrentMembers().size() != resLength) {
                memberListChanged = true;
            } else {
                existMember = session.getCurrentMembers().get(pos);
                if (!existMember.getUserName().equals(member.getUserName())
                        || !existMember.getCallStatus().equals(member.getCallStatus())
                        || existMember.getMute() != member.getMute()
                        || existMember.getCsStatus() != member.getCsStatus()
                        || !existMember.getSsrc().equals(member.getSsrc())
                        || (!((existMember.getVideoView() == null) && (member.getVideoView() == null))) &&
                            !((existMember.getVideoView() != null) && (member.getVideoView() != null) && (existMember.getVideoView() == member.getVideoView()))) {
                    logger.d("---->compare: type " + conferenceType + " current_status: " + existMember.getCallStatus()
                            + " member_status: " + member.getCallStatus() + " cur_ssrc : " + existMember.getSsrc() + " member_ssrc: " + member.getSsrc());
                    // For conference type 3, a member who stays in status "3" with the same mute,
                    // and whose new view is null or unchanged, doesn't count as a change, and the
                    // flag is set to false in that case.
                    if ((conferenceType == 3)
                            && existMember.getCallStatus().equals(member.getCallStatus())
                            && member.getCallStatus().equals("3")
                            && existMember.getMute() == member.getMute()
                            && ((member.getVideoView() == null) || ((existMember.getVideoView() != null)
                                && (member.getVideoView() != null)
                                && (existMember.getVideoView() == member.getVideoView())))) {
                        memberListChanged = false;
                    } else {
                        memberListChanged = true;
                        member.setChangeState(1);
                    }
                } else {
                    member.setChangeState(0);
                }
            }
        }
    }

    public int SetAssistantServer(String address, int port)
    {
        // -1 when not initialised or there is no assistant interface, -2 for a null address,
        // otherwise the native result.
        if (!initialized || (nativeAssistant == null))
        {
            logger.e("SetAssistantServer, not inited");
            return -1;
        }
        if (address == null)
        {
            logger.e("SetAssistantServer, params null");
            return -2;
        }
        logger.i("SetAssistantServer.");
        int ret = nativeAssistant.InitSdkAndConnect2Server(address, port);
        if (ret != 0)
            logger.e("SetAssistantServer, failed to InitSdkAndConnect2Server");

        return ret;
    }

    public int RegisterUser2AssistantServer(String password, String teleNumber, String deviceType)
    {
        if (!initialized || (nativeAssistant == null))
        {
            logger.e("RegisterUser2AssistantServer, not inited");
            return -1;
        }
        // The password is stored before the null check and reused by
        // GetBindTokenFromAssistanServer. assistantRegistered is set after the native call
        // whatever it returns, so later assistant messages are handled in the set-top-box role.
        userPassword = password;
        if ((password == null) || (teleNumber == null) || (deviceType == null))
        {
            logger.e("RegisterUser2AssistantServer, params null");
            return -2;
        }

        // Sends the device identity gathered in init with the credentials; the third field is
        // always empty.
        int ret = nativeAssistant.RegisterUser2Server(password, teleNumber, "", androidId, ethMac, wlanMac, serialNumber,  deviceType);
        if (ret != 0)
            logger.e("SetAssistantServer, failed to RegisterUser2Server");
        assistantRegistered = true;

        return ret;
    }

    public int GetBindTokenFromAssistanServer()
    {
        // Uses the password stored by RegisterUser2AssistantServer and reads the serial straight
        // from Build. There is no init check, so the assistant interface must exist.
        int ret = nativeAssistant.GetBindToken(userPassword, androidId, ethMac, wlanMac, Build.SERIAL);
        if (ret != 0)
            logger.e("GetBindTokenFromAssistanServer, error:" + ret);
        return ret;
    }

    public int BindStbToken(String bindToken, String stbTeleNumber)
    {
        if (!initialized || (nativeAssistant == null) || (nativeEngine == null))
        {
            logger.e("BindStbToken, not inited");
            return -1;
        }
        // Authenticates with userName from the five-argument register2Server and the native
        // encrypted password; -2 if either or an argument is null.
        String userPasswordEncrypted = nativeEngine.GetUserPasswordEncrypted();

        if ((userPasswordEncrypted == null) || (bindToken == null) || (stbTeleNumber == null) || (userName == null))
        {
            logger.e("BindStbToken, params null");
            return -2;
        }

        return nativeAssistant.BindStbToken(userName, userPasswordEncrypted, bindToken, stbTeleNumber);
    }
    public int unBindStbToken(String userPassword)
    {
        if (!initialized || (nativeAssistant == null))
        {
            logger.e("BindStbToken, not inited");
            return -1;
        }
        String userPasswordEncrypted = nativeEngine.GetUserPasswordEncrypted();

        if ((userPasswordEncrypted == null) || (userPassword == null) || (userName == null))
        {
            logger.e("unBindStbToken, params null");
            return -2;
        }

        int ret = 0;
        // Both roles send the same values in different slots. The set-top-box side puts the given
        // password first and the account last; the other side puts the account first.
        if (assistantRegistered)
        {
            ret = nativeAssistant.UnbindStbToken(userPassword, "", userName, userPasswordEncrypted);
        }
        else
        {
            ret = nativeAssistant.UnbindStbToken(userName, userPasswordEncrypted, userPassword, "");
        }
        return ret;
    }

    public int sendControlMsg2StbServer(String keyValue, String stbNumber)
    {
        if (!initialized || (nativeAssistant == null))
        {
            logger.e("sendControlMsg2StbServer, not inited");
            return -1;
        }
        String userPasswordEncrypted = nativeEngine.GetUserPasswordEncrypted();

        if ((userPasswordEncrypted == null) || (userName == null) || (keyValue == null) || (stbNumber == null))
        {
            logger.e("sendControlMsg2StbServer, params null");
            return -2;
        }

        // Control keys go with call type -1 and an empty callee. sendCallMsg2StbServer sends key
        // "Call", which the set-top-box branch of handleRecvSendKeyMsg treats as a call request.
        return nativeAssistant.SendKey2StbServer(stbNumber, userName, userPasswordEncrypted, keyValue, -1, "");

    }

    public int sendCallMsg2StbServer(String callee, int callType, String stbNumber)
    {
        if (!initialized || (nativeAssistant == null))
        {
            logger.e("sendCallMsg2StbServer, not inited");
            return -1;
        }

        String userPasswordEncrypted = nativeEngine.GetUserPasswordEncrypted();

        if ((userPasswordEncrypted == null) || (userName == null) || (stbNumber == null))
        {
            logger.e("sendCallMsg2StbServer, params null");
            return -2;
        }

        return nativeAssistant.SendKey2StbServer(stbNumber, userName, userPasswordEncrypted, "Call", callType, callee);

    }


    /**
     * Only one assistant observer is kept; a new one replaces the old with a warning. Every
     * assistant handler returns early while it is null.
     */
    public int RegisterAssistantObserver(VoIPAssistantObserver observer)
    {
        if (this.assistantObserver != null)
            logger.w("RegisterAssistantObserver, replace the old oberver!");

        assistantObserver = observer;
        return 0;
    }

    public int DeregisterAssistantObserver()
    {
        if (assistantObserver == null)
            logger.w("RegisterAssistantObserver, oberver already is null!");

        assistantObserver = null;
        return 0;
    }



    public int GetCallOutType()
    {
        // IMS audio and video types are reported as their plain equivalents; other types are
        // returned unchanged. GetPickUpType does the same for answered calls.
        int type = callOutType;
        switch (callOutType)
        {
            case VoIPConstant.CallType.CALLTYPE_1V1_AUDIO_IMS:
                type = VoIPConstant.CallType.CALLTYPE_1V1_AUDIO;
                break;
            case VoIPConstant.CallType.CALLTYPE_1V1_VIDEO_IMS:
                type = VoIPConstant.CallType.CALLTYPE_1V1_VIDEO;
                break;
            default:
                break;
        }
        return type;
    }
    public int GetPickUpType()
    {
        int type = pickupType;
        switch (pickupType)
        {
            case VoIPConstant.CallType.CALLTYPE_1V1_AUDIO_IMS:
                type = VoIPConstant.CallType.CALLTYPE_1V1_AUDIO;
                break;
            case VoIPConstant.CallType.CALLTYPE_1V1_VIDEO_IMS:
                type = VoIPConstant.CallType.CALLTYPE_1V1_VIDEO;
                break;
            default:
                break;
        }
        return type;
    }

    private VoIPMediaStaticsticCallBack mediaStatisticsCallBack = null;
    private int statisticsCount = 0;

    /**
     * Tears down in order: the native callbacks are deregistered, the native engine is disposed
     * and dropped, the assistant observer is detached, signal updates stop and the network
     * receiver is unregistered. initialized stays true, but isInit fails once the engine is gone,
     * so init can run again.
     */
    public void dispose()
    {
        logger.e("dispose");
        if (nativeEngine != null)
        {
            nativeEngine.DeregisterSignalingObserver();
            nativeEngine.DeregisterVideoCodecObserver();
            nativeEngine.DeregisterTraceCallback();

            nativeEngine.Dispose();
            nativeEngine = null;
        }
        if (nativeAssistant != null)
        {
            nativeAssistant.DeregisterSignalingMsgObserver();
        }
        stopSignalStrengthListener();

        if (context != null)
            NetworkConnectReceiver.unregisterNetReceiver(context);

    }

    /**
     * Runs a shell cat on the interface address file and joins all output lines with whitespace
     * trimmed. On IOException the error is printed and whatever was read so far is returned.
     */
    private static String readWlanMac() {
        String mac = "";
        String macPath = "cat /sys/class/net/wlan0/address";
        try {
            Process pp = Runtime.getRuntime().exec(macPath);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (true) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                mac = mac + line.trim();
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Same as readWlanMac for the wired interface.
     */
    private static String readEthMac() {
        String mac = "";
        String macPath = "cat /sys/class/net/eth0/address";
        try {
            Process pp = Runtime.getRuntime().exec(macPath);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (true) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                mac = mac + line.trim();
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Stores the native count in cameraNum, so getCameraNum reflects the latest refresh.
     */
    public int RefreshCameraInfo(int videoChannel)
    {
        cameraNum = nativeEngine.RefreshCameraInfo(videoChannel);
        return cameraNum;
    }

    /**
     * These pass-through calls have no init check and use nativeEngine directly, so they must only
     * be called between init and dispose.
     */
    public int PauseVideoRender(int videoChannel)
    {
        return nativeEngine.PauseVideoRender(videoChannel);
    }

    public int SetScreenRotationDegrees(int degrees)
    {
        return nativeEngine.SetScreenRotationDegrees(degrees);
    }

    public int ResumeVideoRender(int videoChannel, SurfaceView remoteView, SurfaceView previewView)
    {
        return nativeEngine.ResumeVideoRender(videoChannel, remoteView, previewView);
    }

    /**
     * The enable flag is passed straight to CloseLiveCamera, and 0 is returned whenever the engine
     * is initialised.
     */
    public int toggleLiveCamera(int session, boolean enable)
    {
        if (!initialized || (nativeEngine == null))
        {
            logger.e("toggleLiveCamera, not inited");
            return -1;
        }

        if (enable)
        {
            logger.e("live open Camera");
            nativeEngine.CloseLiveCamera(session, true);
        }
        else
        {
            logger.e("live close Camera");
            nativeEngine.CloseLiveCamera(session, false);
        }
        return 0;
    }

    public int StopTVLocalVideoAndInfoRemote()
    {
        return nativeEngine.StopTVLocalVideoAndInfoRemote();
    }

    public int StartTVLocalVideoAndInfoRemote()
    {
        return nativeEngine.StartTVLocalVideoAndInfoRemote();
    }
}
