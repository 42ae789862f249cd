/*
 * Background service that links the VoIP engine to the app's screens. onCreate registers an
 * incoming-call listener, registers this object as the call-state listener, listens for
 * connectivity changes and subscribes to EventBus. onDestroy releases the receiver, the EventBus
 * subscription and the call-state listener. Each engine callback stores a code in callState and
 * posts it as a sticky event, mostly wrapped in EventState, so screens that subscribe later still
 * get the latest state. The service handles its own code-8 EventState, posted on call release or
 * on network loss, by stopping playback, hanging up and resetting audio. An incoming call is
 * rejected when the phone line or the engine is busy, and otherwise opens the waiting screen.
 */
package com.chinamobile.mcloudtv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.phone.base.EventState;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.VideoMediaPlayerManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.mobile.voip.sdk.api.CMVoIPManager;
import com.mobile.voip.sdk.callback.VoIPCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIPInComingCallListener;
import com.mobile.voip.sdk.voipengine.VoIPEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LittlecService extends Service implements VoIPCallStateCallBack {

    private static final String TAG = "LittlecService";
    /**
     * Holds the last code posted. Each callback overwrites it just before posting.
     */
    private int callState = 0;
    private VideoMediaPlayerManager videoMediaPlayerManager;
    private TelephonyManager telephonyManager;
    /**
     * Static flag shared with VoIPUtil. It is set true when a code-8 event is handled here, and
     * cleared in onCreate and whenever a call screen is opened.
     */
    public static boolean isBackgroundCallUp = false;
    private VoIPInComingCallListener inComingCallListener;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so Android delivers the current state right
        // after registration and onReceive runs once at startup.
        this.registerReceiver(networkChangeReceiver,intentFilter);

    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                TvLogger.i(TAG,"网络状态已经改变");
                connectivityManager = (ConnectivityManager) LittlecService.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // With an active, available network, CommonUtil is asked to start this service
                // again for the stored account, but only when both the account info and its
                // account are non-null. With no network, code 8 is posted, which onEventState
                // handles like a released call with session id -1.
                if(networkInfo!=null&&networkInfo.isAvailable()){
                    String name = networkInfo.getTypeName();
                    TvLogger.i(TAG,"当前网络名称："+name);
                    if(CommonUtil.getCommonAccountInfo()!=null){
                        String account = CommonUtil.getCommonAccountInfo().getAccount();
                        if(account!=null) {
                            CommonUtil.startLittlecService(LittlecService.this,account);
                        }
                    }
                }else{
                    callState = 8;
                    EventBus.getDefault().postSticky(newEventState(callState));
                    TvLogger.e(TAG,"没有可用网络");
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TvLogger.i(TAG, "Littlec Service onCreate");
        videoMediaPlayerManager = new VideoMediaPlayerManager(this);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registering here delivers any sticky EventState already stored to onEventState straight
        // away.
        EventBus.getDefault().register(this);
        registerReceiver();
        isBackgroundCallUp = false;
        // The listener must be built before it is added on the next line, or a null listener would
        // be registered.
        initInComingCallListener();
        CMVoIPManager.getInstance().addInComingCallListener(inComingCallListener);
        CMVoIPManager.getInstance().addCallStateListener(this);
    }

    /**
     * 初始化呼入监听器
     */
    private void initInComingCallListener() {
        inComingCallListener = new VoIPInComingCallListener() {

            @Override
            public void onInComingCall(String caller, int callType, int sessionId) {
                TvLogger.i(TAG, "onInComingCall");
                // A non-idle phone line rejects the VoIP call. With the line idle, a VoIP call
                // already in progress also rejects the new one. Only call types 1 and 3 open the
                // waiting screen, and any other type is neither opened nor rejected here.
                if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    if (CMVoIPManager.getInstance().getCallState()) {
                        CMVoIPManager.getInstance().hangUpCall(sessionId);
                    } else {
                        if (callType == 1 || callType == 3) {
                            isBackgroundCallUp  = false;
                            VoIPUtil.startInComing1V1Call(LittlecService.this, sessionId, caller, true);
                        }
                    }

                } else {
                    VoIPUtil.hangUpCall(sessionId);
                }

            }

        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver, EventBus and call-state registrations from onCreate, then clears
        // the engine's receive-call callback.
        unregisterReceiver(networkChangeReceiver);
        EventBus.getDefault().unregister(this);
        CMVoIPManager.getInstance().removeCallStateListener(this);
        VoIPEngine.getInstance().setVoIPReceiveCallCallBack(null);
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding gets null.
        return null;
    }



    @Override
    public void onCallProceeding(int sessionId) {
        TvLogger.i(TAG, "onCallProceeding");
        callState = 1;
        // Posts a bare Integer rather than an EventState, so onEventState never sees it, only
        // Integer subscribers do. Codes 4 and 5 below are posted the same way.
        EventBus.getDefault().postSticky(callState);
    }

    @Override
    public void onCallAlerting(int sessionId) {
        TvLogger.i(TAG, "onCallAlerting");
        callState = 4;
        EventBus.getDefault().postSticky(callState);
        // Switches the audio to communication mode while the far end is ringing.
        VoIPUtil.setAudioMode(BootApplication.getAppContext(), AudioManager.MODE_IN_COMMUNICATION);
    }

    @Override
    public void onStopCallAlerting(int sessionId) {
        TvLogger.i(TAG, "onStopCallAlerting");
        callState = 5;
        EventBus.getDefault().postSticky(callState);
        if (videoMediaPlayerManager != null) {
            videoMediaPlayerManager.stop();
        }

    }

    @Override
    public void onCallAnswered(int sessionId, int direction) {
        TvLogger.i(TAG, "onCallAnswered");
        callState = 1;
        if (videoMediaPlayerManager != null) {
            videoMediaPlayerManager.stop();
        }

        // Stops any playback and switches to communication audio before announcing code 1. Unlike
        // onCallProceeding, which posts the same number as a bare Integer, this posts an
        // EventState.
        VoIPUtil.setAudioMode(BootApplication.getAppContext(), AudioManager.MODE_IN_COMMUNICATION);
        EventBus.getDefault().postSticky(newEventState(callState));
    }

    @Override
    public void onCallForward(int sessionId) {
        TvLogger.i(TAG, "onCallForward");
        callState = 3;
        EventBus.getDefault().postSticky(newEventState(callState));
    }

    @Override public void onLogout() {
        TvLogger.i(TAG, "onLogout");
        callState = 6;
        EventBus.getDefault().postSticky(newEventState(callState));
    }

    @Override public void onMakeCallFailed(int sessionId, String errorType) {
        TvLogger.i(TAG, "onMakeCallFailed");
        callState = 7;
        EventBus.getDefault().postSticky(newEventState(callState));
    }

    @Override
    public void onCallReleased(int sessionId) {
        TvLogger.i(TAG, "onCallReleased");
        callState = 8;
        // The only callback whose event carries the real session id, which onEventState needs in
        // order to hang up that session. The other callbacks use -1.
        EventBus.getDefault().postSticky(newEventStateWithMessage(callState, sessionId));
    }

    @Override
    public void onReceiveCallSwitch(int sessionId) {
        TvLogger.i(TAG, "onReceiveCallSwitch");
        callState = 9;
        EventBus.getDefault().postSticky(newEventState(callState));

    }

    @Override
    public void onCallReBuildResult(int videoState, int isCallReBuildSuccess) {
        TvLogger.i(TAG, "onCallReBuildResult");
        callState = 10;
        EventBus.getDefault().postSticky(newEventState(callState));

    }

    @Override
    public void onReceiveAudioData(byte[] data, int length) {
        TvLogger.i(TAG, "onReceiveAudioData");
        // Posts code 11 on every call without reading the buffer.
        callState = 11;
        EventBus.getDefault().postSticky(newEventState(callState));
    }

    private EventState newEventState(int callState) {
        // -1 is the session id for events that have none.
        return new EventState(callState,-1);
    }

    private EventState newEventStateWithMessage(int callState, int sessionId) {

        return new EventState(callState, sessionId);
    }

    /**
     * Runs on the main thread. Because it is sticky, a code-8 event posted before registration
     * still arrives here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventState(EventState eventState) {
        // Only code 8 is acted on. Every other code is left for other subscribers.
        switch (eventState.code) {
            case 8:
                TvLogger.i(TAG, "CALL_STATE_ANSWERED");
                if (videoMediaPlayerManager != null) {
                    videoMediaPlayerManager.stop();
                }
                // Marks that the hang-up happened here. VoIPUtil.startInComing1V1Call clears the
                // flag for the next call.
                isBackgroundCallUp = true;
                // msg is the released session's id, or -1 when the event came from network loss.
                VoIPUtil.hangUpCall(eventState.msg);
                VoIPUtil.speakerSet(false);
                // On API 11 and above, speakerSet first forces communication mode with the speaker
                // off, and this line then moves the mode to MODE_NORMAL.
                VoIPUtil.setAudioMode(BootApplication.getAppContext(), AudioManager.MODE_NORMAL);
                // Removing the sticky event stops its redelivery to this or any later subscriber,
                // so each release is handled once.
                EventBus.getDefault().removeStickyEvent(eventState);
                break;
            default:
                break;
        }
    }
}
