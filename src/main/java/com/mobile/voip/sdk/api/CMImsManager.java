/*
 * Singleton facade for the VoIP SDK that checks arguments and delegates to VoIPEngine and
 * ConferenceUtil. init stores the app key in ImsAccout and the context in static fields here and
 * in CMVoIPManager, then initializes the engine. Later calls such as loginIms, listener
 * registration, dialing, pickup and hangup rely on that state. destroy deregisters from IMS and
 * disposes the engine.
 */
package com.mobile.voip.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.voip.sdk.api.utils.ConferenceUtil;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.VoIPServerConnectListener;
import com.mobile.voip.sdk.callback.QueryContactCallBack;
import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.callback.VoIPCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPInComingCallListener;
import com.mobile.voip.sdk.constants.VoIPConstant;
import com.mobile.voip.sdk.model.ImsAccout;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

/**
 * CM IMS 接口管理器
 * 
 * @remark  只需要在程序启动后调用一次init()方法即可初始化完成.
 * 当程序退出时，需要调用{@link #destroy()}释放资源.
 * 
 */
public class CMImsManager {
    private static final MyLogger sLogger = MyLogger.getLogger("CMImsManager");
    private static Context mAppContext; // 全局变量的上下文
    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain one.
     */
    private static CMImsManager instance = null;

    private CMImsManager() {
        sLogger.i("new IMS engine, Version is " + getVersion());
    }
    
    /**
     * 得到唯一的CMImsManager实例
     */
    public static CMImsManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (CMImsManager.class) {
                if (instance == null) {
                    instance = new CMImsManager();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * 版本号获取
     * @return  返回版本号
     */
    public String getVersion() {
        return "V1.0.3-201806201522";
    }

    /**
     * 初始化的操作
     * 
     * @param context 全局变量的上下文
     * @param appKey appKey值
     */
    public void init(Context context, String appKey) {
        sLogger.e("init SDK");
        // A null context or an empty appKey throws NullPointerException before any state is
        // stored.
        if (context == null) {
            throw new NullPointerException("param context error");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("param appkey error");
        }
        // Both static fields are written before VoIPEngine.init runs, and calling init again
        // overwrites them.
        ImsAccout.authAppKey = appKey;
        mAppContext = context;
        CMVoIPManager.mAppContext = context;
        VoIPEngine.getInstance().init(mAppContext);
    }

    /**
     * 设置设备唯一id
     * @param deviceId  设备唯一id
     */
    public void setDeviceId(String deviceId) {
        // A null or empty id throws; otherwise it is kept in the static ImsAccout.deviceId.
        if (TextUtils.isEmpty(deviceId)) {
            throw new NullPointerException("param deviceId error");
        }
        ImsAccout.deviceId = deviceId;
    }

    /**
     * 注销接口
     * @return true-成功
     */
    public boolean doLogoutIms() {
        // Returns the engine's deregistration result unchanged.
        return VoIPEngine.getInstance().deregisterUserFromIms();
    }

    /**
     * ims登录
     */
    public void loginIms() {
        // Only asks the engine to request IMS info and returns no result to the caller.
        VoIPEngine.getInstance().requestImsInfo();
    }

    /**
     * DTMF信号发送
     * @param sessionId 通话的session id
     * @param keyCode KEYCODE_0 到 KEYCODE_POUND 之间的按键码
     */
    public synchronized void sendDTMF(int sessionId, int keyCode) {
        // Accepts Android key codes from KEYCODE_0 through KEYCODE_POUND inclusive, converts them
        // with ConferenceUtil.converToNum, and sends the number. Any other code is logged and
        // dropped without an exception. The method is synchronized on the instance, so concurrent
        // DTMF sends are serialized.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_POUND) {
            int num = ConferenceUtil.converToNum(keyCode);
            VoIPEngine.getInstance().sendDTMF(sessionId, num);
        } else {
            sLogger.e("keyCode is incorrect");
        }

    }

    /**
     * 设置呼入接口回调 
     * @param listener 呼入回调
     */
    public void setInComingCallListener(VoIPInComingCallListener listener) {
        // Null listeners are rejected here and in each add and remove method below, with a
        // NullPointerException.
        if (listener == null) {
            throw new NullPointerException("param listener error");
        }
        VoIPEngine.getInstance().setVoIPReceiveCallCallBack(listener);
    }

    /**
     * 添加通知呼叫状态回调 
     * @param listener 呼叫状态回调
     */
    public void addCallStateListener(VoIPCallStateCallBack listener) {
        if (listener == null) {
            throw new NullPointerException("param listener error");
        }
        VoIPEngine.getInstance().addVoIPCallStateCallBack(listener);
    }

    /**
     * 移除通知呼叫状态回调 
     * @param listener 呼叫状态回调
     */
    public void removeCallStateListener(VoIPCallStateCallBack listener) {
        if (listener == null) {
            throw new NullPointerException("param listener error");
        }
        VoIPEngine.getInstance().removeCallStateListener(listener);
    }

    /**
     * 添加IMS连接状态通知接口 
     * @param listener 通知IMS连接状态回调接口
     */
    public void addServerConnectListener(VoIPServerConnectListener listener) {
        if (listener == null) {
            throw new NullPointerException("param listener error");
        }
        VoIPEngine.getInstance().addServerConnectListener(listener);
    }

    /**
     * 移除IMS连接状态通知接口 
     * @param listener 通知IMS连接状态回调接口
     */
    public void removeServerConnectListener(VoIPServerConnectListener listener) {
        if (listener == null) {
            throw new NullPointerException("param listener error");
        }
        VoIPEngine.getInstance().removeServerConnectListener(listener);
    }

    /**
     * 发起VoIP呼出请求
     * @param account 被呼者的账户名称
     * @param selfAccount  主呼者账号
     * @param callBack 接口回调的参数
     */
    public void callOutId(final String account, final String selfAccount, final VoIPDialCallBack callBack) {
        // The call type is always CALLTYPE_1V1_AUDIO_IMS; account, selfAccount and callBack go to
        // ConferenceUtil.getTelById without checks.
        final int callType = VoIPConstant.CallType.CALLTYPE_1V1_AUDIO_IMS;
        ConferenceUtil.getTelById(account, selfAccount, callType, callBack);
    }

    
    public int pickUpCall(int session) {
        // Returns the engine's pickup code unchanged after logging it.
        int result = VoIPEngine.getInstance().pickup(session);
        sLogger.d("pickup result :" + result + ",session:" + session);

        return result;
    }

    /**
     * 挂断电话
     * @param session  外呼（呼入）时生成的唯一session id
     */
    public void hangUpCall(int session) {
        // The hangup result is only logged and is not returned to the caller.
        int result = VoIPEngine.getInstance().hangup(session);
        sLogger.i("hangUpCall done \uff0c" + "session is :" + session + " ,result:" + result);

    }

    /**
     * 注销IMS并释放引擎
     */
    public void destroy() {
        sLogger.e("destroy");

        if (mAppContext != null) {
        }

        // Deregisters before disposing the engine; the deregistration result is ignored.
        VoIPEngine.getInstance().deregisterUserFromIms();

        VoIPEngine.getInstance().dispose();

        
    }

    /**
     * 上传log
     * @param logUrl 日志上传的服务器路径
     * @param callBack 接口回调的参数
     */
    public void uploadLogcat(final String logUrl, final VoIP.CallBack callBack) {
        // Neither argument is checked before delegating.
        ConferenceUtil.uploadLog(logUrl, callBack);
    }
    
    /**
     * 查询联系人信息。
     * @param queryContent 待查电话/账号
     * @param queryContactCallBack
     *            接口回调的参数，不能为null
     */
    public void queryImsContact(String queryContent, QueryContactCallBack queryContactCallBack) {
        // Only the callback is validated; queryContent is passed on as given, including null or
        // empty.
        if (queryContactCallBack == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        
        ConferenceUtil.queryContact(queryContent, queryContactCallBack);
    }
}
