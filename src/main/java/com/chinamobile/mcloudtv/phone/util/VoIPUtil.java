/*
 * Static helpers around the CMVoIPManager singleton for logging in, dialing, answering, hanging
 * up, camera switching and muting. It also covers Android audio routing, camera and microphone
 * permission checks, a seconds-to-clock formatter and the intent that opens VideoWaitingActivity.
 * A static member list, filled through setCloudMemberList, backs the lookups from account to
 * member and from account to nickname. The login form that takes a callback initialises the engine
 * and starts LittlecService before sending the request. The one-argument form only sends the
 * request.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.SurfaceView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.activity.VideoWaitingActivity;
import com.chinamobile.mcloudtv.service.LittlecService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.mobile.voip.sdk.api.CMVoIPManager;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoIPUtil {

	private static final String TAG = "VoIPUtil";

	/** The product's app key is not in the source; the SDK refuses this placeholder. */
	private static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * Sets the mode to MODE_IN_COMMUNICATION, or MODE_IN_CALL below API 11, before switching the
	 * speakerphone. Any exception, such as one from a null AudioManager, is printed and swallowed,
	 * so the caller never sees a failure.
	 */
	public static void setSpeakerOn(Context context, boolean isSpeaker) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (Build.VERSION.SDK_INT >= 11) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			audioManager.setSpeakerphoneOn(isSpeaker);
			TvLogger.i(TAG, "--------setSpeakerOn:" + audioManager.isSpeakerphoneOn());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void doLogin(String account,VoIPLoginCallBack voiPLoginCallBack) {
		Map<String, String> loginParams = new HashMap<>();
		loginParams.put("account", account);
		loginParams.put("appkey", APP_KEY);
		loginParams.put("accounttoken", "YOUR_ACCOUNT_TOKEN");
		// The engine must be up before it registers, and the call service relays its call states.
		CMVoIPManager.getInstance().init(BootApplication.getAppContext());
		CommonUtil.startLittlecService(BootApplication.getAppContext(), account);
		CMVoIPManager.getInstance().doLogin(loginParams, voiPLoginCallBack);
	}
	
	/**
	 * Sends only the login request, with callbacks that ignore both success and failure, so the
	 * caller cannot observe the outcome.
	 */
	public static void doLogin(String account) {
		Map<String, String> loginParams = new HashMap<>();
		loginParams.put("account", account);
		loginParams.put("appkey", APP_KEY);
		loginParams.put("accounttoken", "YOUR_ACCOUNT_TOKEN");
		CMVoIPManager.getInstance().doLogin(loginParams, new VoIPLoginCallBack(){

			@Override
			public void onLoginSuccess() {
			}

			@Override
			public void onLoginFailed(int reason) {
			}
			
		});
	}
	
	public static void doLogout() {
		CMVoIPManager.getInstance().doLogout();
	}

	public static void makeCall(String callee, int callType, VoIPDialCallBack voiPDialCallBack){
		// The dial outcome arrives asynchronously through voiPDialCallBack, not as a return value.
		CMVoIPManager.getInstance().callOut(callee, callType, voiPDialCallBack);
	}

	public static void speakerSet(boolean isSpeak) {
		// Same as setSpeakerOn, but it uses the application context, so callers without a Context
		// can use it.
		setSpeakerOn(BootApplication.getAppContext(), isSpeak);
	}

	public static void setAudioMode(Context context, int mode) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Devices whose model name contains "mi 4" in any letter case get MODE_IN_CALL in place of
		// MODE_IN_COMMUNICATION.
		if (mode == AudioManager.MODE_IN_COMMUNICATION && Build.MODEL.toLowerCase().contains("mi 4")) {
			mode = AudioManager.MODE_IN_CALL;
		}
		// Nothing happens when the device is already in the target mode, so the speakerphone is
		// forced on only when the mode actually changes. For example, asking for NORMAL while
		// already in NORMAL does nothing.
		if (audioManager.getMode() != mode) {
			audioManager.setMode(mode);
			audioManager.setSpeakerphoneOn(true);
			TvLogger.i(TAG, "--------setAudioMode:" + audioManager.getMode());
		}
	}

	public static void hangUpCall(int sessionId) {
		TvLogger.i(TAG, "hangUpCall");
		CMVoIPManager.getInstance().hangUpCall(sessionId);
	}

	public static void setInputMute(boolean inputMute) {
		CMVoIPManager.getInstance().setInputMute(inputMute);
	}

	public static void switchToAudio(int sessionId) {
		CMVoIPManager.getInstance().switchToAudio(sessionId);
	}

	public static SurfaceView getLocalPreviewSurfaceView(int sessionId) {
		return CMVoIPManager.getInstance().getLocalPreviewSurfaceView(sessionId);
	}

	public static SurfaceView getRemoteRenderSurfaceView(int pickNumber) {
		return CMVoIPManager.getInstance().getRemoteRenderSurfaceView(pickNumber);
	}

	public static void pickUpCall(int sessionId) {
		CMVoIPManager.getInstance().pickUpCall(sessionId);
	}






	public static void switchCamera(int sessionId, int state) {
	   CMVoIPManager.getInstance().switchCamera(sessionId, state);
	}

	/**
	 * 将秒数格式化为 [HH:]mm:ss
	 */
	public static String getConverCountToTime(int i) {
		int hour;
		StringBuilder time = new StringBuilder();
		// Example: 3725 gives hour 1, minute 2 and second 5, so the result is 01:02:05. Input 125
		// has no hour part and gives 02:05. Hours of 100 or more keep all their digits, so 360000
		// gives 100:00:00.
		hour = i / 3600;
		int minute = (i % 3600) / 60;
		int second = i % 60;
		if (hour > 0) {
			if (hour <= 9) {
				time.append("0");
			}
			time.append(hour).append(":");
		}
		if (minute <= 9) {
			time.append("0");
		}
		time.append(minute).append(":");
		if (second <= 9) {
			time.append("0");
		}
		time.append(second);
		return time.toString();
	}

	/**  跳转页面 */
	public static void startInComing1V1Call(Context context,int sessionId, String caller, boolean incomingCall) {
		// Clears the flag that LittlecService sets when it handles a code-8 event, so the new call
		// starts with it false.
		LittlecService.isBackgroundCallUp = false;
		Intent intent = new Intent(context, VideoWaitingActivity.class);
		// NEW_TASK is required because callers such as LittlecService pass a non-Activity context.
		// SINGLE_TOP reuses a waiting screen already on top instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("call_incoming", incomingCall);
		// call_state is 2 for an incoming call and 3 otherwise. call_number carries the caller
		// argument exactly as given.
		if (incomingCall) {
			intent.putExtra("call_state", 2);
		} else {
			intent.putExtra("call_state", 3);
		}
		intent.putExtra("call_number", caller);
		intent.putExtra("call_session", sessionId);
		context.startActivity(intent);
	}
	
	/**
	 * Shared by every lookup below. It stays null until setCloudMemberList is called, and until
	 * then the lookups fall back to the bare account.
	 */
	private static List<CloudMember> cloudMemberList;
	
	public static void setCloudMemberList(List<CloudMember> members){
		 cloudMemberList = members;
	}
	
	/**
	 * Instance method, but it returns the same static list as the static lookups.
	 */
	public List<CloudMember> getmCloudMemberList(){
		return cloudMemberList;
	}
	
	public static CloudMember getCloudMember(String account){
		// Linear scan by account, where the first matching member wins if accounts repeat. A null
		// list, an empty account or no match all fall through to the fallback below.
		if(cloudMemberList!=null && !StringUtil.isEmpty(account)){
			for(CloudMember member : cloudMemberList){
				if(account.equals(member.getCommonAccountInfo().getAccount())){
					return member;
				}
			}
		}
		
		// The fallback member is built from the account alone, with the nickname set to the
		// account so display code still has a name. It is not added to the list, so each miss
		// returns a new object.
		CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
		commonAccountInfo.setAccount(account);
		CloudMember member = new CloudMember();
		member.setCloudNickName(account);
		member.setCommonAccountInfo(commonAccountInfo);
		return member;
	}
	
	public static String getCloudMemberName(String account){
		// Returns the matched member's nickname. Otherwise it returns the account unchanged, even
		// when that is null or empty.
		if(cloudMemberList!=null && !StringUtil.isEmpty(account)){
			for(CloudMember member : cloudMemberList){
				if(account.equals(member.getCommonAccountInfo().getAccount())){
					account = member.getCloudNickName();
					return account;
				}
			}
		}
		
		return account;
	}
	
	public static void openAuthority(Activity activity) {
		//检查摄像头和麦克风权限
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			PermissionUtil.getAudioAndCameraPermission(activity, 1, new PermissionUtil.LaunchCacel() {
				@Override public void cancel() {

				}
			});
		}
	}
	public static final int PICK_MIC = 1;
	public static final int PICK_CAMERA = 2;

	/**
	 * 判断摄像头权限
	 *
	 * @param activity 上下文
	 */
	public static boolean isCameraAvailable(Activity activity) {
		boolean isAvailable;

		int checkPermission =
				ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		// True only when CAMERA is granted. This method checks but never requests.
		if (checkPermission != PermissionChecker.PERMISSION_GRANTED) {
			isAvailable = false;
		} else {
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * 判断麦克风权限
	 *
	 * @param activity 上下文
	 */
	public static boolean isMicAvailable(Activity activity) {
		boolean isAvailable;
		int checkPermission =
				ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
		// True only when RECORD_AUDIO is granted. Like the camera check, it never requests.
		if (checkPermission != PermissionChecker.PERMISSION_GRANTED) {
			isAvailable = false;
		} else {
			isAvailable = true;
		}
		return isAvailable;
	}
	
}
