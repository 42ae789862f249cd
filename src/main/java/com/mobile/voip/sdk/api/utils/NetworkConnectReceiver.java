/*
 * A process-wide connectivity receiver that turns CONNECTIVITY_ACTION broadcasts into connect or
 * disconnect calls on one stored VoIPNetChangeCallBack. registerNetReceiver and
 * unregisterNetReceiver attach the single holder-created instance to a context and detach it
 * again, and setNetworkListener sets its callback.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.voip.sdk.callback.VoIPNetChangeCallBack;

public class NetworkConnectReceiver extends BroadcastReceiver {

	private static class SingletonHolder {
		/**
		 * Built on the first getInstance call through holder-class lazy initialization, which the
		 * JVM makes thread-safe.
		 */
		static NetworkConnectReceiver INSTANCE = new NetworkConnectReceiver();
	}

	private VoIPNetChangeCallBack netChangeCallback;

	public static NetworkConnectReceiver getInstance() {

		return SingletonHolder.INSTANCE;
	}

	private NetworkConnectReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				try {
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					// No active network, or one that is not available, counts as disconnected;
					// both branches do nothing when no callback is set.
					if (networkInfo != null && networkInfo.isAvailable()) {
						if (netChangeCallback != null)
							netChangeCallback.onNetConnect();
					} else {
						if (netChangeCallback != null)
							netChangeCallback.onNetDisconnect();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 注册网络状态监听器
	 */
	public static void registerNetReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(NetworkConnectReceiver.getInstance(),
				intentFilter);
	}

	/**
	 * 注销网络状态监听器
	 */
	public static void unregisterNetReceiver(Context context) {
		try {
			context.unregisterReceiver(NetworkConnectReceiver.getInstance());
		} catch (IllegalArgumentException e) {
			// Android throws IllegalArgumentException when the receiver is not registered, so a
			// second unregister only prints the trace.
			e.printStackTrace();
		}
	}

	/**
	 * 设置网络连接状态监听器
	 */
	public static void setNetworkListener(VoIPNetChangeCallBack listener) {
		// A null listener is ignored, so the previous callback cannot be cleared through this
		// method.
		if (listener != null) {
			NetworkConnectReceiver c = NetworkConnectReceiver.getInstance();
			c.netChangeCallback = listener;
		}
	}

}
