/*
 * Declares JNI entry points into the tvassistant native library; the native code implements each
 * method and returns an int result. The library loads once, when the class is first initialized. A
 * SignalingObserver is handed to the native side through RegisterSignalingMsgObserver and detached
 * with the no-argument DeregisterSignalingMsgObserver.
 */
package com.mobile.voip.sdk.voipengine;

public class NativeAssistantInterface {
	
		static {
			// If the library cannot be found, loading throws UnsatisfiedLinkError and the class
			// fails to initialize.
			System.loadLibrary("tvassistant");
		}

		public NativeAssistantInterface()
		{	
		}
		
		public native int InitSdkAndConnect2Server(String strLocalIP, int nLocalVoipPort);
		public native int RegisterUser2Server(String user, String passwd, String strServerIP, String strLocalVoipIP, String strSdpContent,String strUserAgent, String strLocalHttpIP, String strSoftPhoneVer);
		public native int RegisterSignalingMsgObserver(SignalingObserver observer);
		public native int DeregisterSignalingMsgObserver();
		public native int GetBindToken(String strStbAccount,String strStbId,String strStbLanMac,String strStbWifiMac,String strStbSeriesNumber);
		public native int BindStbToken(String strStbAccount,String strStbBindToken,String strStbSdpContent,String strStbUserAgent);
		public native int SendKey2StbServer(String strStbAccount,String strHomeId,String strSDPContent,String strCallId,int nCallIDLen,String strStbKey);
		public native int SendBindStbResponse(int result,String reason);
		public native int UnbindStbToken(String strStbAccount,String strStbId,String strSDPContent,String strStbUserAgent);
}
