/*
 * Single entry point for casting phone content to a remote receiver: device discovery, connecting,
 * screen mirroring, photo push, media playback control and overlay-message settings.
 * initHpplayLink must run first, because it compares the app id with the stored key and only a
 * match (or a failing lookup) clears isKeyNotOpen; while that flag stays true, most public methods
 * return early, return null or report failure. Connection and playback calls go to the
 * LinkManager. Mirroring goes to MirrorCast and photo push to the photo cast object, except for
 * receivers recognised as DLNA-only (empty domain plus a DLNA device), which DLNACastDevice
 * handles. The shared state here is the selected device, the mirror and photo objects and
 * isStartImage; each kind of cast stops the other before it starts.
 */
package com.hpplay.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.hpplay.auth.KeyVerifier;
import com.hpplay.airplay.AirPlayPhotoCast;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.NetWarningCallBack;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.callback.ScreenCodeCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.callback.YPHDAdCallBack;
import com.hpplay.DebugConfig;
import com.hpplay.device.DLNACastDevice;
import com.hpplay.device.HpplayCastDevice;
import com.hpplay.device.NetworkStateService;
import com.hpplay.mirr.MirrorCast;
import com.hpplay.net.NativeRunnable;
import com.hpplay.utils.AppContext;
import com.hpplay.utils.BroadcastHelper;
import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.HttpUtil;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.NetworkUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 控制AIR播发隐射屏幕、推送图片，视频控制类
 */
public class HpplayLinkControl {
    //当前应用推送全部内容例如本地视频推送到TV
    public static final int ALL_PUSH = -1;
    //当前应用只是将手机屏幕投到TV上
    public static final int ONLY_MIRROR = 2;
    //当前应用是推送视频到TV
    public static final int ONY_PUSH_VIDEO = 1;

    /**
     * Media type codes passed as `type` to castStartMediaPlay and showHpplayWindow. Only
     * PUSH_MUSIC is compared in this class; any other value takes the video/general media branch.
     */
    public static final int PUSH_MUSIC = 5;
    public static final int PUSH_PHOTO = 3;
    public static final int PUSH_VIDEO = 4;

    /**
     * Watermark position codes for setWatermarkLocation; the value is handed to the link manager
     * unchanged.
     */
    public static final int WATERMARK_LEFT = 0;
    public static final int WATERMARK_RIGHT = 1;

    private static final String TAG = HpplayLinkControl.class.getSimpleName();
    /**
     * Lazily created process-wide instance; whichever getInstance overload runs first decides
     * which constructor builds it.
     */
    private static HpplayLinkControl sInstance;
    private Context mContext;
    //投放的设备
    private CastDeviceInfo mCastDeviceInfo;
    //镜像
    private MirrorCast mHpplayCast;
    //图片
    private AirPlayPhotoCast mPhotoCast;
    /**
     * Starts at -1, the same value as ALL_PUSH. castServiceDiscovery skips starting the DLNA
     * controller service when it equals ONLY_MIRROR.
     */
    private int mTypePush = -1;
    /**
     * Set by the showHpplayWindow overloads and cleared by castDisconnectDevice; read back through
     * getHpplayWindowPlayCallBack.
     */
    private HpplayWindowPlayCallBack mHpplayWindowPlayCallBack;
    /**
     * Created on the first discovery and then reused, with only its callback replaced on later
     * discoveries.
     */
    private HpplayCastDevice mHpplayCastDevice;
    /**
     * Receives nearly every connect/playback/web-push call; when it is null, those wrappers
     * silently do nothing.
     */
    private LinkManager mHpplayLinkConnectControl;
    /**
     * Only set when the instance is built through getInstance(ScreenCodeCallBack); otherwise
     * sendScreenCode and connectRefuse are no-ops.
     */
    private ScreenCodeCallBack mScreenCodeCallBack;

    /**
     * Gate for almost every public method: true until initHpplayLink finds the app id equal to the
     * stored key. Reset to true whenever the id is null, empty or different.
     */
    private boolean isKeyNotOpen = true;
    /**
     * True after a photo push has started. Mirror start, media play and quitPhotoPlay use it to
     * send a stopPhotoPlay(null, 0) first.
     */
    private boolean isStartImage = false;
    /**
     * Intent used to start NetworkStateService in initHpplayLink; kept as a field but not read
     * anywhere else in this class.
     */
    private Intent mIntent;

    /**
     * Fetches the LinkManager singleton at construction, so instances made through getInstance()
     * have a link manager immediately.
     */
    private HpplayLinkControl() {
        mHpplayLinkConnectControl = LinkManager.getInstance();
    }

    /**
     * Stores only the screen-code callback and leaves mHpplayLinkConnectControl null;
     * castConnectDevice fetches the manager later when it finds it null.
     */
    private HpplayLinkControl(ScreenCodeCallBack screenCodeCallBack) {
        this.mScreenCodeCallBack = screenCodeCallBack;
    }

    /**
     * Double-checked creation. If the instance already exists, screenCodeCallBack is ignored, so
     * the callback is kept only when this overload is the first ever call.
     */
    public static HpplayLinkControl getInstance(ScreenCodeCallBack screenCodeCallBack) {
        if (sInstance == null) {
            synchronized (HpplayLinkControl.class) {
                if (sInstance == null) {
                    sInstance = new HpplayLinkControl(screenCodeCallBack);
                }
            }
        }

        return sInstance;
    }

    /**
     * Same double-checked creation as the other overload, but with the constructor that fetches
     * LinkManager and no screen-code callback.
     */
    public static HpplayLinkControl getInstance() {
        if (sInstance == null) {
            synchronized (HpplayLinkControl.class) {
                if (sInstance == null) {
                    sInstance = new HpplayLinkControl();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 初始化 SDK 接口
     *
     * @param pContext 必填，当前程序上下文
     * @param appId    应用的 AppID
     */
    public synchronized void initHpplayLink(Context pContext, String appId) {
        // A null context aborts initialisation with a RuntimeException before any state is
        // touched.
        if (pContext == null) {
            throw new RuntimeException("initHapplayLink param context not be null");
        }
        // Only the application context is stored, so no Activity is held in the singleton;
        // AppContext still receives the caller's context as given.
        mContext = pContext.getApplicationContext();
        AppContext.init(pContext);
        // Key check: the app id must be non-empty and equal the key BroadcastHelper returns for
        // this package name. For example, a null id or a mismatch leaves isKeyNotOpen true and
        // disables nearly every feature.
        if (appId != null && !TextUtils.isEmpty(appId) && pContext != null) {
            try {
                if (appId.equals(BroadcastHelper.getAppKey(pContext.getPackageName()))) {
                    isKeyNotOpen = false;
                } else {
                    isKeyNotOpen = true;
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
                // A failing key lookup is logged and treated as a match, so the SDK ends up
                // enabled in that case.
                isKeyNotOpen = false;
            }
        } else {
            isKeyNotOpen = true;
        }
        // Vendor mode is turned on when BroadcastHelper recognises the app as a vendor app, or for
        // one specific package name.
        if (mContext != null) {
            if (BroadcastHelper.isVendorApp(mContext)) {
                BroadcastHelper.setVendorMode(true);
            }
            if ("com.hpplay.lebo".equals(mContext.getPackageName())) {
                BroadcastHelper.setVendorMode(true);
            }
        }
        // Key verification is only requested once the local comparison has passed.
        if (!isKeyNotOpen) {
            KeyVerifier.verifyKey(mContext, appId);
        }
        // Reads the stored app key and hands it to BroadcastHelper inside doInBackground. Any
        // exception is only logged, so initialisation continues without it.
        new NativeRunnable(null, 1) {
            @Override
            public Object doInBackground() {
                try {
                    BroadcastHelper.setAppKey(BroadcastHelper.readAppKey(mContext));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return null;
            }
        };
        // Starts NetworkStateService with the application context; the Intent is kept in mIntent.
        if (null != mContext) {
            mIntent = new Intent();
            mIntent.setClass(pContext, NetworkStateService.class);
            mContext.startService(mIntent);
        }
        //检测是否真机
        new NativeRunnable(null, 101) {
            @Override
            public Object doInBackground() {
                String result = null;
                try {
                    // Fetches a remote JSON config and reads its "data" array. If the array is
                    // absent, optJSONArray yields null and the loop's length() call throws into
                    // the catch, which only logs it.
                    result = HttpUtil.get("http://switch.example/phoneapi/andconf", null);
                    JSONArray jsonArray = JSONObjectInstrumentation.init(result).optJSONArray("data");
                    String name;
                    JSONObject jsonObject;
                    // Each entry's "kv" string is checked as a substring of Build.FINGERPRINT. The
                    // first match marks the device as simulated and returns; if nothing matches,
                    // the simulated flag is left unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = (JSONObject) jsonArray.get(i);
                        name = jsonObject.getString("kv");
                        if (Build.FINGERPRINT.contains(name)) {
                            BroadcastHelper.setSimulated(true);
                            return result;
                        }
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return result;
            }
        };
    }

    /**
     * Returns the push mode last given to setPushType, or -1 if it was never set.
     */
    public int getPushType() {
        return mTypePush;
    }

    public void setPushType(int type) {
        mTypePush = type;
    }

    /**
     * 设置调试模式
     */
    public void setDebug(boolean debug) {
        // Switches both the log tracing and the global debug flag together, so isDebug reflects
        // this value.
        LeLog.enableTrace(debug);
        DebugConfig.setDebugEnabled(debug);
    }

    /**
     * 调试模式下开启，便于打印SDK日志
     */
    public boolean isDebug() {
        return DebugConfig.isDebugEnabled();
    }

    /**
     * 展示SDK的投屏窗口。
     *
     * @param activity           宿主 Activity的实例对象
     * @param windowPlayCallback SDK 展示回调接口HpplayWindowPlayCallBack，参考 HpplayWindowPlayCallBack文档
     */
    public synchronized void showHpplayWindow(Activity activity, HpplayWindowPlayCallBack windowPlayCallback) {
        // Opens HpplayLinkActivity with no media; the callback is stored first so the activity can
        // fetch it through getHpplayWindowPlayCallBack. Does nothing before a valid key or with a
        // null activity.
        if (!isKeyNotOpen) {
            if (activity == null) return;
            mHpplayWindowPlayCallBack = windowPlayCallback;
            Intent intent = new Intent(activity, HpplayLinkActivity.class);
            // pushType 2 (the value of ONLY_MIRROR) and mediaType -1 mark a window opened without
            // any URL to play.
            intent.putExtra("pushType", 2);
            intent.putExtra("mediaType", -1);
            activity.startActivity(intent);
        }
    }

    /**
     * 展示SDK的投屏窗口，并且播放视频。
     *
     * @param activity              宿主Activity的实例对象
     * @param value                 推送的视频地址
     * @param mHpplayWindowPlayCallBack SDK展示回调接口HpplayWindowPlayCallBack，参考 HpplayWindowPlayCallBack文档
     * @param type                  视频类型 PUSH_PHOTO = 3;推送照片PUSH_VIDEO = 4; 推送视频PUSH_MUSIC = 5; 推送音频
     */
    public synchronized void showHpplayWindow(Activity activity, String value, HpplayWindowPlayCallBack mHpplayWindowPlayCallBack, int type) {
        // Opens the cast window with a URL to play. pushType -1 (the value of ALL_PUSH) and no
        // start_position extra distinguish it from the overload that takes a start position.
        if (!isKeyNotOpen) {
            if (activity == null) return;
            this.mHpplayWindowPlayCallBack = mHpplayWindowPlayCallBack;
            Intent intent = new Intent(activity, HpplayLinkActivity.class);
            intent.putExtra("playurl", value);
            intent.putExtra("mediaType", type);
            intent.putExtra("pushType", -1);
            activity.startActivity(intent);
        }
    }

    /**
     * 展示SDK的投屏窗口，并且播放视频。
     *
     * @param activity              宿主Activity的实例对象
     * @param value                 推送的视频地址
     * @param startPosition         开始播放的位置
     * @param mHpplayWindowPlayCallBack SDK展示回调接口HpplayWindowPlayCallBack，参考 HpplayWindowPlayCallBack文档
     * @param type                  视频类型 PUSH_PHOTO = 3;推送照片PUSH_VIDEO = 4; 推送视频PUSH_MUSIC = 5; 推送音频
     */
    public synchronized void showHpplayWindow(Activity activity, String value, int startPosition, HpplayWindowPlayCallBack mHpplayWindowPlayCallBack, int type) {
        // Same as the URL overload, but it also passes start_position and sets pushType to 1, the
        // value of ONY_PUSH_VIDEO.
        if (!isKeyNotOpen) {
            if (activity == null) return;
            this.mHpplayWindowPlayCallBack = mHpplayWindowPlayCallBack;
            Intent intent = new Intent(activity, HpplayLinkActivity.class);
            intent.putExtra("playurl", value);
            intent.putExtra("start_position", startPosition);
            intent.putExtra("pushType", 1);
            intent.putExtra("mediaType", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the callback registered by the last showHpplayWindow call, or null after
     * castDisconnectDevice.
     */
    public HpplayWindowPlayCallBack getHpplayWindowPlayCallBack() {
        return mHpplayWindowPlayCallBack;
    }

    /**
     * 用于关闭SDK的投屏窗口。
     */
    public synchronized void dismissHpplayWindow() {
        // Finishes the open cast window through its static instance. Any exception from that call,
        // including a missing instance, is caught and logged.
        if (!this.isKeyNotOpen || HpplayLinkActivity.instance != null) {
            try {
                HpplayLinkActivity.instance.finishWindow();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
    }

    /**
     * 用于通知设备端用户做出的操作
     */
    public synchronized void sendScreenCode(AuthorizationCodeCallBack authorizationCodeCallBack) {
        // Forwards the authorization-code callback to the host's ScreenCodeCallBack when one was
        // registered at construction.
        if (mScreenCodeCallBack != null) {
            mScreenCodeCallBack.onAuthorizationCode(authorizationCodeCallBack);
        }
    }

    /**
     * 用于通知设备端用户拒绝连接
     */
    public synchronized void connectRefuse(int reason) {
        // Passes the refusal reason straight to the registered ScreenCodeCallBack, if there is
        // one.
        if (mScreenCodeCallBack != null) {
            mScreenCodeCallBack.onConnectRefuse(reason);
        }
    }

    /**
     * 获取可投放设备
     */
    public synchronized void castServiceDiscovery(Context context, CastDeviceServiceCallback castDeviceCallback) {
        // Requires a non-null context and a valid key. If no browse is running, it starts a fresh
        // one. Otherwise it answers immediately from what CastDeviceManager already holds.
        if (null != context) {
            if (!isKeyNotOpen) {
                mContext = context.getApplicationContext();
                LeLog.w(TAG, "castServiceDiscovery HpplayLinkUtil.mBrowsing=" + CastDeviceManager.browsing);
                // Fresh browse path: the device cache is cleared and discovering is set before
                // startBrowse, so results from this browse fill an empty cache.
                if (!CastDeviceManager.browsing) {//如果没有正在搜索
                    LeLog.w(TAG, "castServiceDiscovery mHpplayCastDevice=" + mHpplayCastDevice);
                    // The first call creates the discovery object with this callback. Later calls
                    // reuse it and only swap the callback, so the latest caller receives the
                    // results.
                    if (mHpplayCastDevice == null) {
                        mHpplayCastDevice = new HpplayCastDevice(context, castDeviceCallback);
                    } else {
                        mHpplayCastDevice.setCallback(castDeviceCallback);
                    }
                    // The DLNA controller service starts only if DLNA is enabled, the push type is
                    // not ONLY_MIRROR and the network is connected.
                    if (CastDeviceManager.getInstance().dlnaEnabled && getInstance().getPushType() != ONLY_MIRROR//只是镜像的应用,不需要发现dlna设备
                            && NetworkUtil.isConnected(mContext) == true) {
                        DLNACastDevice.getInstance().startDMCService(context);
                    }
                    CastDeviceManager.discovering = true;
                    CastDeviceManager.getInstance().getDeviceCache().clear();
                    mHpplayCastDevice.startBrowse();
                    LeLog.w(TAG, "castServiceDiscovery mHpplayCastDevice.startBrowse()");
                    if (mContext != null) {
                        // If devices are already known, an update broadcast is sent right away so
                        // listeners can show them before new results arrive.
                        if (!CastDeviceManager.getInstance().getCastDevices().isEmpty()) {
                            mContext.sendBroadcast(new Intent("com.hpplaysdk.happycast.updatedevicelist"));
                        }
                    }

                } else {
                    // Browse already running: browsing devices come first, then the general cast
                    // device list, and only when both are empty is onNoneCastDeviceService called.
                    if (castDeviceCallback != null) {
                        if (CastDeviceManager.getInstance().getBrowsingDevices().size() > 0) {
                            castDeviceCallback.onCastDeviceServiceAvailable(CastDeviceManager.getInstance().getBrowsingDevices());
                        } else {
                            List<CastDeviceInfo> castDevicelist = CastDeviceManager.getInstance().getCastDevices();
                            if (castDevicelist != null && !castDevicelist.isEmpty()) {
                                castDeviceCallback.onCastDeviceServiceAvailable(castDevicelist);
                            } else {
                                castDeviceCallback.onNoneCastDeviceService();
                            }
                        }
                    } else {
                        // With no callback, the result is announced by broadcast instead: an
                        // update action when browsing devices exist, otherwise the no-device
                        // action.
                        BroadcastHelper.sendAction(CastDeviceManager.getInstance().getBrowsingDevices().size() > 0 ? "com.hpplaysdk.happycast.UPDATE_DEVICE" : "com.hpplaysdk.happycast.notedevice");
                    }
                }
            }
        }
    }

    /**
     * 停止获取可拿投放设备
     */
    public synchronized void castServiceStopDiscovery() {
        // Stops browsing only when a discovery object exists; with a valid key but no prior
        // discovery, it just logs.
        if (!isKeyNotOpen) {
            LeLog.w(TAG, "castServiceStopDiscovery mHpplayCastDevice=" + mHpplayCastDevice + "HpplayLinkUtil.mBrowsing=" + CastDeviceManager.browsing);
            if (mHpplayCastDevice != null) {
                LeLog.w(TAG, "castServiceStopDiscovery mHpplayCastDevice.stopBrowse()");
                mHpplayCastDevice.stopBrowse();
            }
        }
    }

    /**
     * 列出所有可投放的设备。
     *
     * @return 返回CastDeviceInfo列表
     */
    public List<CastDeviceInfo> getBrowseDeviceList() {
        // Returns null before a valid key; otherwise returns CastDeviceManager's browsing list as
        // it is.
        if (isKeyNotOpen) return null;
        return CastDeviceManager.getInstance().getBrowsingDevices();
    }

    /**
     * 获取 Context 上下文
     *
     * @return 返回 Context
     */
    public Context getContext() {
        // Returns null before a valid key, even though initHpplayLink already stored the context.
        if (isKeyNotOpen) return null;
        return mContext;
    }

    /**
     * 连接投放设备
     *
     * @param hpplayCastDevice 需要投放的设备
     */
    public synchronized void castConnectDevice(CastDeviceInfo hpplayCastDevice, final ConnectStateCallback connectStateCallback) {
        // Ignores a null device or a missing key. Every connect first tears down the current
        // connection, mirroring and photo push through castDisconnectDevice.
        if (hpplayCastDevice != null && !isKeyNotOpen) {
            LeLog.i(TAG, "castConnectDevice");
            castDisconnectDevice();
            //没有domain是dlna 则需要手动链接
            if (TextUtils.isEmpty(hpplayCastDevice.getDomain()) && hpplayCastDevice.getDLNADevice() != null) {
                // DLNA-only devices (empty domain, DLNA device present) are first switched on the
                // DLNA side. The link connect happens in the callback, using the device it reports
                // and whatever the result flag says.
                DLNACastDevice.getInstance().switchDMRDevice(hpplayCastDevice, new HpplayLinkActivity.SwitchDeviceCallback() {
                    @Override
                    public void onSwitchDevice(CastDeviceInfo device, boolean result) {
                        // The callback disconnects again before connecting, so anything started
                        // between the switch request and its completion is torn down as well.
                        castDisconnectDevice();
                        if (mHpplayLinkConnectControl == null) {
                            mHpplayLinkConnectControl = LinkManager.getInstance();
                        }
                        mCastDeviceInfo = device;
                        mHpplayLinkConnectControl.connect(mContext, mCastDeviceInfo, connectStateCallback);
                    }
                });
            } else {
                LeLog.d(TAG, "castConnectDevice not dlna");
                castDisconnectDevice();
                // castDisconnectDevice has just set mCastDeviceInfo to null, so the first clause
                // is true here and connect always runs for non-DLNA devices.
                if (mCastDeviceInfo == null || !mCastDeviceInfo.getDeviceIp().equals(hpplayCastDevice.getDeviceIp()) || !mCastDeviceInfo.getHpplayLinkName().equals((hpplayCastDevice.getHpplayLinkName()))) {
                    if (mHpplayLinkConnectControl == null) {
                        mHpplayLinkConnectControl = LinkManager.getInstance();
                    }
                    mCastDeviceInfo = hpplayCastDevice;
                    mHpplayLinkConnectControl.connect(mContext, hpplayCastDevice, connectStateCallback);
                }
            }
        }
    }

    /**
     * Returns the selected device only after a valid key; null also means nothing is connected or
     * it was cleared by castDisconnectDevice.
     */
    public CastDeviceInfo getCastDeviceInfo() {
        if (isKeyNotOpen) return null;
        return mCastDeviceInfo;
    }

    public LinkManager getHpplayLinkConnectControl() {
        return mHpplayLinkConnectControl;
    }

    /**
     * 开启镜像的方法
     *
     * @param activity                  宿主Activity.
     * @param mirrorStateChangeCallback 状态回调接口
     */
    public synchronized void castStartMirror(final Activity activity, final MirrorStateCallback mirrorStateChangeCallback) {
        // Without a valid key, the callback gets onMirrorFailed at once. Otherwise mirroring
        // starts only when no mirror is running and a device was selected by castConnectDevice.
        if (isKeyNotOpen) {
            if (mirrorStateChangeCallback != null) {
                mirrorStateChangeCallback.onMirrorFailed();
            }
        } else {
            LeLog.i(TAG, "sdk int-->" + Build.VERSION.SDK_INT);
            // On non-vendor TVs, mirroring is refused below API 21, and for one model string below
            // API 20. For example, API 19 fails, while API 21 on any model proceeds.
            if (!BroadcastHelper.isVendorTV()) {
                LeLog.i(TAG, "!Util.isHpplayTV()-->" + true);
                if (Build.MODEL.contains("HUAWEI") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    LeLog.i(TAG, "Build.MODEL.contains(\"HUAWEI\") && Build.VERSION.SDK_INT < 20");
                    if (mirrorStateChangeCallback != null) {
                        mirrorStateChangeCallback.onMirrorFailed();
                    }
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    LeLog.i(TAG, "Build.VERSION.SDK_INT < 21");
                    if (mirrorStateChangeCallback != null) {
                        mirrorStateChangeCallback.onMirrorFailed();
                    }
                    return;
                }
            }
            LeLog.d(TAG, "castStartMirror =---");
            // If a mirror is already running or no device is selected, nothing happens and no
            // callback is made.
            if (!BroadcastHelper.isMirroring() && mCastDeviceInfo != null) {
                // A running photo push is stopped first, because photo and mirror output share the
                // same receiver.
                if (isStartImage) {
                    stopPhotoPlay(null, 0);
                }
                // An existing MirrorCast is reused; a new one is created only after castStopMirror
                // has cleared it.
                if (mHpplayCast == null) {
                    mHpplayCast = new MirrorCast();
                }
                mHpplayCast.start(activity, mCastDeviceInfo, mirrorStateChangeCallback);
                LeLog.i(TAG, "openRecord after");
            }
        }
    }

    /**
     * 开启镜像的方法
     *
     * @param activity                  宿主Activity.
     * @param mirrorStateChangeCallback 状态回调接口
     * @param width                     录屏宽
     * @param height                    录屏高
     * @param rate                         录屏 帧率
     */
    public synchronized void castStartMirror(final Activity activity, final MirrorStateCallback mirrorStateChangeCallback, int width, int height, int rate) {
        // Unlike the two-argument overload, an unsupported API level or a missing key returns
        // silently without onMirrorFailed.
        if (!isKeyNotOpen) {
            // The same version gate written as one expression: vendor TV, or (model check passes
            // or API ≥ 20) and API ≥ 21.
            if (BroadcastHelper.isVendorTV() || (!Build.MODEL.contains("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!BroadcastHelper.isMirroring() && mCastDeviceInfo != null) {
                    if (isStartImage) {
                        stopPhotoPlay(null, 0);
                    }
                    // width, height and rate are only used when no MirrorCast exists yet. An
                    // existing instance keeps the settings it was built with.
                    if (mHpplayCast == null) {
                        mHpplayCast = new MirrorCast(width, height, rate);
                    }
                    mHpplayCast.start(activity, mCastDeviceInfo, mirrorStateChangeCallback);
                }
            }
        }
    }


    /**
     * 开启镜像的方法
     *
     * @param activity                  宿主Activity.
     * @param mirrorStateChangeCallback 状态回调接口
     * @param hpplayCastDevice             需要连接的设备
     * @param connectStateCallback      状态回调接口
     */
    public synchronized void castStartMirror(final Activity activity, final MirrorStateCallback mirrorStateChangeCallback, CastDeviceInfo hpplayCastDevice, final ConnectStateCallback connectStateCallback) {
        // Connects to the given device and starts mirroring to it in one call. It does not check
        // whether a mirror is already running.
        if (!isKeyNotOpen) {
            if (BroadcastHelper.isVendorTV() || (!Build.MODEL.contains("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (hpplayCastDevice != null) {
                    if (isStartImage) {
                        stopPhotoPlay(null, 0);
                    }
                    if (mHpplayCast == null) {
                        mHpplayCast = new MirrorCast();
                    }
                    // Both branches are identical: the device becomes the current one and connect
                    // runs only if the link manager and context exist. Mirroring starts on the
                    // given device either way.
                    if (mCastDeviceInfo == null) {
                        mCastDeviceInfo = hpplayCastDevice;
                        if (mHpplayLinkConnectControl != null && mContext != null) {
                            mHpplayLinkConnectControl.connect(mContext, hpplayCastDevice, connectStateCallback);
                        }
                        mHpplayCast.start(activity, hpplayCastDevice, mirrorStateChangeCallback);
                    } else {
                        mCastDeviceInfo = hpplayCastDevice;
                        if (mHpplayLinkConnectControl != null && mContext != null) {
                            mHpplayLinkConnectControl.connect(mContext, hpplayCastDevice, connectStateCallback);
                        }
                        mHpplayCast.start(activity, hpplayCastDevice, mirrorStateChangeCallback);
                    }
                }
            }
        }
    }

    /**
     * 宿主在 onActivityResult 中调用此方法，将录屏授权结果转给SDK
     *
     * @param requestCode    回调requestCode
     * @param resultCode     回调resultCode
     * @param dataIntent     回调Intent
     */
    public synchronized void castStartMirrorResult(int requestCode, int resultCode, Intent dataIntent) {
        // Feed the screen-capture permission result here. It reaches MirrorCast only for request
        // code 1, RESULT_OK, a non-null Intent, a selected device and an existing MirrorCast.
        if (!isKeyNotOpen) {
            if (BroadcastHelper.isVendorTV() || (!Build.MODEL.contains("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mCastDeviceInfo != null && requestCode == 1) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (mHpplayCast != null && dataIntent != null) {
                            mHpplayCast.handleResult(requestCode, resultCode, dataIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 终止镜像的方法
     */
    public synchronized void castStopMirror() {

        // Stops a running mirror under the same key and version gates used to start it. It does
        // nothing when no device is selected.
        if (!isKeyNotOpen) {
            if (BroadcastHelper.isVendorTV() || (!Build.MODEL.contains("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mCastDeviceInfo != null) {
                    if (BroadcastHelper.isMirroring()) {
                        // A MirrorCast is created here if none exists, so stop() always has an
                        // object to run on.
                        if (mHpplayCast == null) {
                            mHpplayCast = new MirrorCast();
                        }
                        mHpplayCast.stop();
                        // Dropping the instance makes the next castStartMirror build a new
                        // MirrorCast, which is how new size/rate settings can take effect.
                        mHpplayCast = null;
                    }
                }
            }
        }
    }

    /**
     * 获取当前镜像状态
     */
    public boolean getMirrorState() {
        // Reads the global mirroring flag from BroadcastHelper, not anything held in this class.
        // It has no key check.
        return BroadcastHelper.isMirroring();
    }

    /*--------------------------------推送图片--------------------------------*/

    /**
     * 推送图片方法，taskId 来标识这个推送任务
     *
     * @param url                  需要推送图片的url地址,开发者自己生成
     * @param executeResultCallBack 状态回调接口ExecuteResultCallBack
     */
    public synchronized void startPhotoPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId, final String url) {
        // DLNA-only receivers get the image through DLNACastDevice. Every other case goes through
        // the photo cast object, with the result delivered through NativeRunnable's callback and
        // taskId.
        boolean dlnaDevice = mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null;
        if (dlnaDevice) {
            LeLog.i(TAG, "DLNA setPlayImage-->" + url);
            DLNACastDevice.getInstance().pushDLNAImage(url, executeResultCallBack, taskId);
        } else {
            new NativeRunnable(executeResultCallBack, taskId) {
                @Override
                public Object doInBackground() {
                    // An empty URL, or no selected device when the photo object must be created,
                    // produces false instead of a push.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        if (mPhotoCast == null) {
                            if (mCastDeviceInfo == null) {
                                return false;
                            }
                            mPhotoCast = new AirPlayPhotoCast(mCastDeviceInfo);
                        }
                        // A running mirror is stopped before the image is sent, so the two never
                        // run together.
                        if (HpplayLinkControl.this.getMirrorState()) {
                            HpplayLinkControl.this.castStopMirror();
                        }
                        // Set before the push result is known, so a later mirror or media start
                        // will issue stopPhotoPlay even if this push failed.
                        isStartImage = true;
                        return mPhotoCast.pushImage(url);
                    } else {
                        return false;
                    }
                }
            };
        }

    }

    /**
     * 停止图片推送，taskId 来标识这个停止任务
     *
     * @param executeResultCallBack 状态回调接口ExecuteResultCallBack
     */
    public synchronized void stopPhotoPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId) {
        // Same DLNA/photo-object split as startPhotoPlay. It has no key check, and it creates the
        // photo object if needed so there is something to stop.
        boolean dlnaDevice = mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null;
        if (dlnaDevice) {
            DLNACastDevice.getInstance().stop(executeResultCallBack, taskId);
        } else {
            new NativeRunnable(executeResultCallBack, taskId) {
                @Override
                public Object doInBackground() {
                    if (mPhotoCast == null) {
                        if (mCastDeviceInfo == null) {
                            return false;
                        }
                        mPhotoCast = new AirPlayPhotoCast(mCastDeviceInfo);
                    }
                    // Cleared before stopImage returns, so the flag reads false even if stopping
                    // fails.
                    isStartImage = false;
                    return mPhotoCast.stopImage();
                }
            };
        }
    }

    /**
     * 结束图片推送，taskId 来标识这个结束任务
     *
     * @param executeResultCallBack 状态回调接口ExecuteResultCallBack
     */
    public synchronized void quitPhotoPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId) {
        // Always takes the photo-object path, even for DLNA receivers. A pending push is stopped
        // before quitImage is called.
        new NativeRunnable(executeResultCallBack, taskId) {
            @Override
            public Object doInBackground() {
                if (mPhotoCast == null) {
                    if (mCastDeviceInfo == null) {
                        return false;
                    }
                    mPhotoCast = new AirPlayPhotoCast(mCastDeviceInfo);
                }
                if (isStartImage) {
                    stopPhotoPlay(null, 0);
                }
                isStartImage = false;
                boolean result = mPhotoCast.quitImage();
                // The photo object is discarded after quitting, so the next push builds a new one
                // bound to the device selected at that time.
                mPhotoCast = null;
                return result;
            }
        };
    }

    /*--------------------------------推送视频相关方法--------------------------------*/

    /**
     * 推送视频相关方法 监听视频连接状态和播放状态
     *
     * @param castDeviceCallback CastDeviceCallback回调
     */
    public synchronized void castDeviceCallback(final CastDeviceCallback castDeviceCallback) {
        // For DLNA-only devices the callback is passed to getMediaInfo; otherwise it is registered
        // on the link manager. Both routes need a link manager and a valid key.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                boolean dlnaDevice = mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null;
                if (dlnaDevice) {
                    DLNACastDevice.getInstance().getMediaInfo(castDeviceCallback);
                } else {
                    mHpplayLinkConnectControl.setCastDeviceCallback(castDeviceCallback);
                }
            }
        }
    }

    /**
     * 推送视频相关方法 手机媒体控制回调
     *
     * @param transportCallBack TransportCallBack 回调
     */
    public synchronized void setTransportCallBack(TransportCallBack transportCallBack) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setTransportCallBack(transportCallBack);
            }
        }
    }

    public synchronized void setYPHDAdCallBack(YPHDAdCallBack YPHDAdCallBack) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setYPHDAdCallBack(YPHDAdCallBack);
            }
        }
    }

    /**
     * 推送视频相关方法 网络质量回调
     *
     * @param netWarningCallBack NetWarningCallBack回调
     */
    public synchronized void setNetWarningCallBack(NetWarningCallBack netWarningCallBack) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setNetWarningCallBack(netWarningCallBack);
            }
        }
    }

    /**
     * 推送视频相关方法 is Background true false
     *
     * @param isBackground is Background true false
     */
    public void setIsBackgroundPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean isBackground) {
        // Not synchronized, unlike most wrappers; forwards the background-play flag only after a
        // valid key and when a link manager exists.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, taskId, isBackground);
            }
        }
    }

    /**
     * 推送视频相关方法播放视频
     *
     * @param url  视频url
     * @param type 视频类型 PUSH_PHOTO = 3;推送照片PUSH_VIDEO = 4; 推送视频PUSH_MUSIC = 5; 推送音频
     */
    public void castStartMediaPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId, final String url, final int type) {
        // Convenience overload that starts playback at position 0.
        castStartMediaPlay(executeResultCallBack, taskId, url, 0, type);
    }

    /**
     * 推送视频相关方法播放视频
     *
     * @param url  视频url
     * @param type 视频类型 PUSH_PHOTO = 3;推送照片PUSH_VIDEO = 4; 推送视频PUSH_MUSIC = 5; 推送音频
     */
    public synchronized void castStartMediaPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId, final String url, final int startPosition, final int type) {
        // Before playback, a running mirror and any photo push are stopped, so only one kind of
        // cast is active at a time.
        LeLog.i(TAG, "castStartMediaPlay");
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                if (BroadcastHelper.isMirroring()) {
                    castStopMirror();
                }
                if (isStartImage) {
                    stopPhotoPlay(null, 0);//不需要返回调用
                }
                // Music on a non-DLNA device plays only if canPlayMusic returns true; otherwise
                // the request is dropped with no callback made here.
                if (type == PUSH_MUSIC) {
                    boolean dlnaDevice = mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null;
                    if (dlnaDevice) {
                        mHpplayLinkConnectControl.startMusicPlay(executeResultCallBack, taskId, url, startPosition);//直接调用不返回
                    } else {
                        if (mHpplayLinkConnectControl.canPlayMusic()) {
                            mHpplayLinkConnectControl.startMusicPlay(executeResultCallBack, taskId, url, startPosition);//直接调用不返回
                            // After a non-DLNA start, background play is also switched on, reusing
                            // the same callback with task id 9 instead of the caller's taskId.
                            mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, 9, true);
                        }
                    }
                } else {
                    // Both DLNA and non-DLNA branches call startMedia the same way; only the
                    // non-DLNA path adds the background-play call.
                    boolean dlnaDevice = mCastDeviceInfo != null && TextUtils.isEmpty(mCastDeviceInfo.getDomain()) && mCastDeviceInfo.getDLNADevice() != null;
                    if (dlnaDevice) {
                        mHpplayLinkConnectControl.startMedia(executeResultCallBack, taskId, url, startPosition);//直接调用不返回
                    } else {
                        mHpplayLinkConnectControl.startMedia(executeResultCallBack, taskId, url, startPosition);//直接调用不返回
                        mHpplayLinkConnectControl.setBackgroundPlay(executeResultCallBack, 9, true);
                    }
                }
            }
        }
    }

    /**
     * 完全停止播放方法
     */
    public synchronized void stopPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId) {
        // Full stop is delegated to the link manager and gated by the key and the manager being
        // present.
        LeLog.i(TAG, "stopPlay");
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.stopPlay(executeResultCallBack, taskId);//直接调用不返回
            }
        }
    }

    /**
     * Mute/unmute overload, told apart from the volume overload below by its boolean parameter.
     */
    public synchronized void castDeviceVolume(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean isMute) {
        LeLog.i(TAG, "castDeviceVolume");
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setDeviceMute(executeResultCallBack, taskId, isMute);//直接调用不返回
            }
        }
    }

    /**
     * 推送视频 预先加载 下一个视频的地址
     *
     * @param castUrl 当前播放的url
     * @param nextUrl 下一个播放的URL
     */
    public synchronized void castMediaPlayIsNext(final ExecuteResultCallBack executeResultCallBack, final int taskId, final String castUrl, final String nextUrl) {
        // Sends the current and the next URL together so the link manager can queue the next item.
        LeLog.i(TAG, "castMediaPlayIsNext");
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setNextMedia(executeResultCallBack, taskId, castUrl, nextUrl);//直接调用不返回
            }
        }
    }

    /**
     * 推送视频相关方法 设置设备音量
     *
     * @param volume 音量
     */
    public void castDeviceVolume(final ExecuteResultCallBack executeResultCallBack, final int taskId, final int volume) {
        // Not synchronized; the volume value is passed on unchanged with no range check here.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setDeviceVolume(executeResultCallBack, taskId, volume);
            }
        }
    }

    /**
     * 推送视频相关方法 投屏播放控制与暂停 参数true 为播放，false 是暂停
     *
     * @param executeResultCallBack 返回由ExecuteResultCallBack
     */
    public synchronized void castPlayControl(final ExecuteResultCallBack executeResultCallBack, final int taskId, final boolean play) {
        // true resumes playback and false pauses it, as forwarded to controlPlay.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.controlPlay(executeResultCallBack, taskId, play);
            }
        }
    }

    /**
     * 快进 播放位置，
     *
     * @param position 播放位置
     */
    public synchronized void castSeek(final ExecuteResultCallBack executeResultCallBack, final int taskId, final int position) {
        // The position is forwarded unchanged to seekTo; no bounds check happens here.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.seekTo(executeResultCallBack, taskId, position);
            }
        }
    }

    /**
     * 远程设备遥控器控制
     *
     * @param jsonStr 设置的字符串
     */
    public synchronized void setRemoteControl(final ExecuteResultCallBack executeResultCallBack, final int taskId, String jsonStr) {
        // The JSON string is forwarded as is and not parsed or validated in this class.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendRemoteControl(executeResultCallBack, taskId, jsonStr);
            }
        }
    }

    /**
     * Returns false before a valid key or without a link manager; otherwise returns the manager's
     * own connection state.
     */
    public boolean isConnect() {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                return mHpplayLinkConnectControl.isConnected();
            } else
                return false;
        } else
            return false;
    }

    /**
     * 用于判定是否存在WebPush
     *
     * @return 是否存在WebPush
     */
    public boolean isHasWebPush() {
        // Same guards as isConnect; reports whether the link manager has web push.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null)
                return mHpplayLinkConnectControl.hasWebPush();
            else
                return false;
        } else
            return false;
    }

    /**
     * 发送第三方 js 数据包
     *
     * @param webPushInfos 数据表
     * @param flag         标志
     */
    public synchronized void sendOtherBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int taskId, List<WebPushInfo> webPushInfos, int flag) {
        // The batch and single-item "other" senders below use the same key and manager guards and
        // differ only in the link-manager method they call.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendOtherBeans(executeResultCallBack, taskId, webPushInfos, flag);
            }
        }
    }

    /**
     * 发送单个第三方 js 数据包
     *
     * @param webPushInfo 数据表
     * @param flag        标志
     */
    public synchronized void sendOtherSingleBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int taskId, WebPushInfo webPushInfo, int flag) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendOtherBean(executeResultCallBack, taskId, webPushInfo, flag);
            }
        }
    }

    /**
     * 发送数据包到js
     *
     * @param webPushInfos 数据列表
     * @param flag         结束标志
     */
    public synchronized void sendUserBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int taskId, List<WebPushInfo> webPushInfos, int flag) {
        // User-bean senders mirror the "other" ones; flag is passed through unchanged.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendUserBeans(executeResultCallBack, taskId, webPushInfos, flag);
            }
        }
    }

    /**
     * 发送数据包到js
     *
     * @param webPushInfo 数据列表
     * @param flag        结束标志
     */
    public synchronized void sendUserSingleBeantoJSon(final ExecuteResultCallBack executeResultCallBack, final int taskId, WebPushInfo webPushInfo, int flag) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendUserBean(executeResultCallBack, taskId, webPushInfo, flag);
            }
        }
    }

    /**
     * 设置webview 弹幕显示状态
     *
     * @param mIsOpen 是否显示
     */
    public synchronized void setWebPushVisibility(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean mIsOpen) {
        // The web-push display setters from here down are thin wrappers: each passes its value and
        // task id to the matching LinkManager setter when the key is valid and a manager exists.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushVisibility(executeResultCallBack, taskId, mIsOpen);
            }
        }
    }

    /**
     * 设置js play
     *
     * @param mIsPlay boolean
     */
    public synchronized void setWebPushPlay(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean mIsPlay) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushPlay(executeResultCallBack, taskId, mIsPlay);
            }
        }
    }

    /**
     * 设置js start bottom
     *
     * @param mIsBottom boolean
     */
    public synchronized void setWebPushIsBottom(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean mIsBottom) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushIsBottom(executeResultCallBack, taskId, mIsBottom);
            }
        }
    }

    /**
     * 设置js弹幕最大行数
     *
     * @param mMaxLine maxLine
     */
    public synchronized void setWebPushMaxLine(final ExecuteResultCallBack executeResultCallBack, final int taskId, int mMaxLine) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushMaxLine(executeResultCallBack, taskId, mMaxLine);
            }
        }
    }

    /**
     * 设置js透明度
     *
     * @param mAlpha 透明度
     */
    public synchronized void setWebPushAlpha(final ExecuteResultCallBack executeResultCallBack, final int taskId, int mAlpha) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushAlpha(executeResultCallBack, taskId, mAlpha);
            }
        }
    }

    /**
     * 设置js 弹幕滚动速度
     *
     * @param speed 滚动速度
     */
    public synchronized void setWebPushSpeed(final ExecuteResultCallBack executeResultCallBack, final int taskId, float speed) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushSpeed(executeResultCallBack, taskId, speed);
            }
        }
    }

    /**
     * 设置js 弹幕是否覆盖
     *
     * @param mOverlap 弹幕是否覆盖
     */
    public synchronized void setWebPushOverlap(final ExecuteResultCallBack executeResultCallBack, final int taskId, boolean mOverlap) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushOverlap(executeResultCallBack, taskId, mOverlap);
            }
        }
    }

    /**
     * 设置js弹幕文字大小
     *
     * @param size 文字大小
     */
    public synchronized void setWebPushSize(final ExecuteResultCallBack executeResultCallBack, final int taskId, int size) {
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWebPushSize(executeResultCallBack, taskId, size);
            }
        }
    }

    /**
     * 断开设备连接方法,断开所有连接
     */
    public synchronized void castDisconnectDevice() {
        // Teardown order matters: discovery, then mirror, then photo, and only then the device is
        // cleared. castStopMirror returns without doing anything once mCastDeviceInfo is null.
        if (!isKeyNotOpen) {
            LeLog.i(TAG, "castDisconnectDevice");
            // Vendor apps keep browsing across a disconnect; other apps, or a call before any
            // context is known, stop discovery.
            if (mContext == null || !BroadcastHelper.isVendorApp(mContext)) {
                castServiceStopDiscovery();
            }
            if (mCastDeviceInfo != null) {
                if (BroadcastHelper.isMirroring()) {
                    castStopMirror();
                }
            }
            // A photo object or a pending push is quit with no result callback, which also
            // discards the photo object.
            if (mPhotoCast != null || isStartImage) {
                quitPhotoPlay(null, 0);//不需要调用返回
            }
            // Clearing the device and window callback means later mirror and photo calls need a
            // new castConnectDevice first.
            mCastDeviceInfo = null;
            mHpplayWindowPlayCallBack = null;
            // The link-level disconnect runs last, after every cast that uses the link has been
            // stopped.
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.disconnect();
            }
        }
    }


    /**
     * Stores the mic preference in BroadcastHelper with no key check; the mirror code can read it
     * from there.
     */
    public void setMirrorUseMic(boolean useMic) {
        BroadcastHelper.setMirrorUseMic(useMic);
    }


    /**
     * 发送YPHD动作
     *
     * @param action 动作
     */
    public void sendYPHDAction(final ExecuteResultCallBack executeResultCallBack, final int taskId, String action) {
        // Forwards the action string unchanged after the usual key and manager checks.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendYPHDAction(executeResultCallBack, taskId, action);
            }
        }
    }

    /**
     * 发送YPHD事件
     */
    public void sendIFYPYBHD(final ExecuteResultCallBack executeResultCallBack, final int taskId) {
        // Sends the YPHD event through the link manager, using the same guards as sendYPHDAction.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.sendYPHDEvent(executeResultCallBack, taskId);
            }
        }
    }

    /**
     * 设置水印位置
     */
    public void setWatermarkLocation(final ExecuteResultCallBack executeResultCallBack, final int taskId, int location) {
        // The location is expected to be WATERMARK_LEFT or WATERMARK_RIGHT, but any int is
        // forwarded as given.
        if (!isKeyNotOpen) {
            if (mHpplayLinkConnectControl != null) {
                mHpplayLinkConnectControl.setWatermarkLocation(executeResultCallBack, taskId, location);
            }
        }
    }

    /**
     * 设置语言
     *
     * @param locale zh_CN en
     */
    public void setLanguage(Locale locale) {
        // Only English and Chinese are accepted; null or any other language falls back to the
        // system default. For example, Locale("fr") becomes Locale.getDefault().
        if (locale == null
                || (!locale.getLanguage().equals("en") && !locale.getLanguage().equals("zh")))
            locale = Locale.getDefault();
        // Chinese without a country, such as Locale("zh") or a default of plain zh, is widened to
        // SIMPLIFIED_CHINESE.
        if (locale.getLanguage().equals("zh")
                && locale.getCountry().equals(""))
            locale = Locale.SIMPLIFIED_CHINESE;
        // The locale is stored in BroadcastHelper; nothing in this class reads it back.
        BroadcastHelper.setLocale(locale);
    }

    /**
     * dlna 投放开关 关闭后，sdk内部的dlna设备列表清空
     */
    public void enableDLNA(boolean enable) {
        // Sets the shared flag that castServiceDiscovery checks before starting the DLNA
        // controller service.
        CastDeviceManager.getInstance().dlnaEnabled = enable;
        // The cast device list is cleared on every call, whether DLNA is being enabled or
        // disabled.
        CastDeviceManager.getInstance().getCastDevices().clear();
    }
}
