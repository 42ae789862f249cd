/*
 * Declares the JNI bridge to the voipengine native library: each method is native, and this class
 * holds no state of its own. Callers set up the engine with Create and configuration calls, then
 * drive registration, calls, live sessions and cameras, mostly by an int callID or cameraid. Java
 * objects cross into native code as observers, callbacks, SurfaceViews for rendering, a Context
 * and ByteBuffers of frame data. The native side reports results mostly as int codes.
 */
package com.mobile.voip.sdk.voipengine;

import android.content.Context;
import android.view.SurfaceView;

import com.mobile.voip.sdk.callback.VoIPTraceCallBack;

import java.nio.ByteBuffer;

public class NativeEngineInterface {
	static {
		// openh264 is loaded before voipengine, both once when the class is first initialized; a
		// missing library throws UnsatisfiedLinkError.
		System.loadLibrary("openh264");
		System.loadLibrary("voipengine");
	}

	public NativeEngineInterface()
	{	
	}
	
	/**
	 * Each declaration must match a symbol exported by the native library; renaming a method,
	 * changing its parameter types or moving the class to another package breaks the binding, and
	 * UnsatisfiedLinkError is thrown on the first call.
	 */
	public native int Create(Object context);
	public native int SetScreenRotationDegrees(int ReceivervideoRotation);
	public native int SetRendererWindow(int videoType, int nVoipViewIndex, SurfaceView nSurfaceViewSurface);
	public native int SetLocalCameraRendererWindow(int callID, SurfaceView nSurfaceViewSurface);
	public native void Dispose();
	public native String GetVersion();
	public native int SetLogLevel(int level);
	public native int SetTraceFile(String file, boolean is_clear);
	public native int SetTraceFilter(int logtype);
	/**
	 * The callback object is handed to native code; DeregisterTraceCallback takes no argument and
	 * detaches it on the native side.
	 */
	public native int RegisterTraceCallback(VoIPTraceCallBack callback);
	public native int DeregisterTraceCallback();
	public native int SetLogcatOutput(int OutPutMode);
	public native int SetVideoResolutionRatio(int VideoCodecType, int ResolutionRatioType);
	public native int SetDefaultVideoCodecType(int type);
	public native int SetVideoResolutionDefaultType(int VideoCodecType, int ResolutionRatioType);
	public native int SetVideoCodecDefaultBitrate(int VideoCodecType, int BitRate);
	public native int SetVideoCodecH264Type(int VideoCodecType, int H264Type);
	public native int SetAndroidHW264Param(int nSoftwareWidth, int nSoftwareHeght,boolean bHardwareDecodeVidoe,boolean bHardwareEncodeVidoe);
	public native void SetFaceEnhanceParams(int width, boolean mirrorFront, float level);
	public native void SetFacialSpecialEffectsMode(int mode, int sEffectExpressionVal);
	public native int SetVoiceChangeStatus(boolean bSetVoiceChangeStatus, int nVoiceChangeType);
	public native int SetAppName(String appName);
	public native int SetClientTypeAndroidPhone();
	public native int SetClientTypeAndroidTV();

	public native int SetSendAudioLevelIndicationStatus(int callID, boolean isEnable);
	public native int SetDefaultAudioCodecType(int type);
	public native int RegisterUserToServer(String user, int port, String password, String serverAddress);
	public native int RegisterUserToServer2(String user, int port, String password, String serverAddress, String userAgentPath);
	/**
	 * The final modifiers on these parameters only affect Java code and have no effect on the
	 * native signature.
	 */
	public native int RegisterUser2ServerBySip(String token, String ServerIp, final int ServerPort, final String uploadurl, String agentPath, String caCertPath, String weChatAppID);
	public native int DeregisterUserFromServer();
	public native int DeregisterUserFromIms();
	public native int RefreshCameraInfo(int cameraid);
	public native int SetLiveServerUrl(String url);
	public native int StartLiveHost(int cameraid, boolean bBushHandle);
	/**
	 * The SurfaceView is built and returned by native code; the Context argument is passed through
	 * to it.
	 */
	public native SurfaceView CreateRendererWindow(int type, int delay, Context glContext);
	public native int SetLiveRendererWindow(int callID, int voipView, SurfaceView nSurfaceViewSurface);
	public native int StartLiveView(int callID);
	public native int SetLiveLocalCameraRendererWindow(int callID, SurfaceView nSurfaceViewSurface);
	public native int StopLiveHost(int callID);
	public native int StopLiveView(int callID);
	public native int GetLiveAvailableSessionSeq();
	/**
	 * Frame bytes travel to native code in a ByteBuffer, with their width, height and color space
	 * given as separate ints.
	 */
	public native int OnExternalCaptureData(int cameraid,int colorSpace,ByteBuffer photoBuffer,int width, int height, int type);
	public native int CloseLiveCamera(int cameraid, boolean isClose);	
	public native int SetCameraDevice(int videoDeviceId);
	public native int SetDefaultCameraDevice(final int videoDeviceId);
	public native int SwitchCameraDevice(int callID, int videoDeviceId);
	public native int SetNetWorkingFlag(boolean bFirewallPortOpened);
	public native int GetAvailableSessionSeq();	
	/**
	 * Observer registrations here come in pairs: each Register call passes an object to native
	 * code, and its Deregister counterpart takes no argument.
	 */
	public native int RegisterSignalingObserver(SignalingObserver observer);
	public native int DeregisterSignalingObserver();
	public native float GetCameraWidthHeightRatio(int cameraid);
	public native int SetFrameRenderScaleMode(int cameraid, int width, int height, int mode);
	public native int RegisterVideoCodecObserver(VideoCodecObserver observer);
	public native int DeregisterVideoCodecObserver();
	public native int RegisterMediaStatisticsObserver(MediaStatisticsObserver observer);
	public native int DeregisterMediaStatisticsObserver();	
	public native int SetVideoCallType(int videoCallType);
	public native int SetAutoAnswer(int flag, int video_flag);
	public native int SetCallForwardingFlag(boolean flag);
	public native int CallOutWithCallPriority(int callID, String callout, int flag, String phone);
	/**
	 * Call-control methods name the call by callID; GetAvailableSessionSeq and
	 * GetLiveAvailableSessionSeq return an int from the native side.
	 */
	public native int Callout(int callID, String callout, int callType);
	public native int Pickup(int callID);
	public native int Hangup(int callID);
	public native int SetInputMute(int callID, boolean nVoipEngineChannel);
	public native boolean GetInputMute(int callID);
	public native int SetOutputMute(int callID, boolean nVoipEngineChannel);
	public native boolean GetOutputMute(int callID);
	public native int SwitchToVideo(int callID);
	public native int AgreeSwitchToVideo(int callID);
	public native int RefuseSwitchToVideo(int callID);
	public native int SwitchToAudio(int callID);
	public native int PauseVideoSend(int callID);
	public native int ResumeVideoSend(int callID);
	public native int PauseVideoRender(int callID);
	public native int ResumeVideoRender(int callID, SurfaceView nSurfaceViewSurface, SurfaceView nSurfaceViewSurface2);
	public native int SendDtmf(int callID, int dtmf);
	public native int StartTVLocalVideoAndInfoRemote();
	public native int StopTVLocalVideoAndInfoRemote();
	public native int SetVideoRotationLandscape(boolean VideoRotationLandscape);
	public native int SetSeiFrame(int callID, String PackSeiStr);
	public native int RestartCamera(int cameraId);
	public native int SetHeartBeatTimePeriold(int TimePeriold);
	public native String GetUserPasswordEncrypted();
}
