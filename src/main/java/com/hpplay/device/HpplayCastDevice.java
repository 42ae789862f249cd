/*
 * Finds cast receivers on the local network over mDNS and publishes them through
 * CastDeviceManager's lists, notifying either a CastDeviceServiceCallback or, when none is set,
 * app broadcasts. A search first takes a Wi-Fi multicast lock and starts the embedded DNS-SD
 * daemon; its onStart callback calls ready(), which creates a Browse for "_leboremote._tcp". Each
 * found service spawns a Resolve that fetches host, port and TXT record, each resolution spawns a
 * Query for the host's address, and the answer comes back into Resolve.doResolved, which builds a
 * CastDeviceInfo and merges it into the Lelink device list. The static CastDeviceManager.sBrowsing
 * flag is shared by all instances and decides whether a call starts a search or only reports the
 * current list. Teardown runs in reverse order: release the browse, exit the daemon, release the
 * lock.
 */
package com.hpplay.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDEmbedded;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.QueryListener;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;
import com.hpplay.statistics.StatisticsReporter;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.BroadcastHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * When constructed with a null callback, every notification below goes out as a broadcast instead
 * of a callback call.
 */
public class HpplayCastDevice {

	private static final String TAG = HpplayCastDevice.class.getSimpleName();

	/**
	 * One browse operation for a single service type. Each serviceFound call overwrites the
	 * found-service fields, and a Resolve built right afterwards copies them, so the fields only
	 * describe the most recent find.
	 */
	class Browse implements BrowseListener {

		String serviceType;
		/**
		 * True from construction until release(); ready() reads it to decide whether the current
		 * browse is still active.
		 */
		boolean status = false;

		/*
		 * 发现服务的信息：区域，服务类型，服务名称，DNSSDService对象
		 */
		DNSSDService mDNSSDService;
		int flags;
		int ifIndex;
		String serviceName;
		String regType;
		String domain;

		/**
		 * Keys of name, address and port already reported by doResolved; Set.add returning false
		 * marks a repeat, so each combination is reported once per Browse until release() clears
		 * it.
		 */
		Set<String> resolveSet;

		/**
		 * Construction starts browsing at once through operate(), so creating a Browse is what
		 * begins discovery.
		 */
		public Browse(String serviceType, boolean useAlert) {
			LeLog.d(TAG, "Browse new " + this);
			status = true;
			this.serviceType = serviceType;
			resolveSet = Collections
					.synchronizedSet(new HashSet<String>());
			operate();
		}

		public void release() {
			LeLog.w(TAG, "HpplayCastDevice release stop()");
			this.stop();
			resolveSet.clear();
			status = false;
		}

		/**
		 * Stops any earlier browse before starting a new one so this object drives one browse at a
		 * time; on DNSSDException the error is only logged and the field keeps the stopped handle.
		 */
		public void operate() {
			stop();
			try {
				mDNSSDService = DNSSD.browse(serviceType, this);
			} catch (DNSSDException e) {
				LeLog.w(TAG, e);
			}
		}

		public void stop() {
			if (mDNSSDService != null) {
				LeLog.w(TAG, "HpplayCastDevice stop mDNSSDService.stop()");
				mDNSSDService.stop();
			}
		}

		// service added
		public void serviceFound(DNSSDService browser, int flags, int ifIndex,
				String serviceName, String regType, String domain) {
			// 当发现服务 会回调此函数
			LeLog.d(TAG, "serviceFound search device: " + serviceName + "("
					+ ifIndex + ")" + domain + " time-->"
					+ System.currentTimeMillis());
			// The fields must be stored before new Resolve(this), because the Resolve constructor
			// reads them from this Browse.
			try {
				this.flags = flags;
				this.ifIndex = ifIndex;
				this.serviceName = serviceName;
				this.regType = regType;
				this.domain = domain;
				Resolve mResolve = null;
				/*
				 * 创建对象Resolve 解析当前发现的服务;
				 */
				if (mResolves != null) {
					int len = mResolves.size();
					// Keeps the resolve queue under its capacity of 64: above 60 entries the
					// oldest is dropped first, so 61 entries become 60 and then 61 again, and add
					// never throws for a full queue.
					if (len > 60) {
						mResolves.poll();
					}
					// The Resolve constructor starts resolution itself; queueing it only keeps a
					// reference to it.
					mResolve = new Resolve(this);
					mResolves.add(mResolve);
				}
			} catch (NullPointerException e) {
			}
		}

		/**
		 * Removes the first cast-device entry whose link name equals the lost service name, then
		 * notifies once; the break stops the loop because removal shifts the later indices.
		 */
		public void serviceLost(DNSSDService browser, int flags, int ifIndex,
				String serviceName, String regType, String domain) {
			LeLog.d(TAG, "serviceLost   " + serviceName + "(" + ifIndex + ")"
					+ domain);
			try {
				for (int i = 0; i < CastDeviceManager.getInstance().getCastDeviceList().size(); i++) {
					if (CastDeviceManager.getInstance().getCastDeviceList().get(i)
							.getHpplayLinkName().equals(serviceName)) {
						CastDeviceManager.getInstance().removeCastDevice(i);
						if (mHpplayDeviceCallBack == null) {
							BroadcastHelper
									.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
						} else {
							if (mHpplayDeviceCallBack != null) {
								mHpplayDeviceCallBack.onCastDeviceServiceAvailable(CastDeviceManager.getInstance().getCastDeviceList());
							}
						}
						break;
					}
				}
			} catch (NullPointerException e) {
			}
		}

		public void operationFailed(DNSSDService mDNSSDService, int error) {
			LeLog.d(TAG, "operationFailed " + mDNSSDService + "(" + error + ")");
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			LeLog.d(TAG, "Browse finalize " + this);
		}
	}

	/**
	 * Snapshot of one found service. It copies the Browse's fields at construction because the
	 * Browse overwrites them on its next serviceFound.
	 */
	class Resolve implements ResolveListener {

		int ifIndex;

		int flags;

		String serviceName;

		String regType;

		String domain;

		String fullName;
		String hostName;
		int port;
		TXTRecord txtRecord;

		Browse browse;

		public Resolve(Browse browse) {
			this.browse = browse;
			this.flags = this.browse.flags;
			this.ifIndex = this.browse.ifIndex;
			this.serviceName = this.browse.serviceName;
			this.regType = this.browse.regType;
			this.domain = this.browse.domain;
			operate();
		}

		public Browse getBrowse() {
			return browse;
		}

		/**
		 * Results arrive through serviceResolved; exceptions are only logged, so a failed resolve
		 * simply produces no device.
		 */
		public void operate() {
			try {
				/*
				 * 此函数会得到该服务的完整名称FullName,服务HostName,端口Port,TXTRecord
				 * txtRecord
				 */
				DNSSD.resolve(flags, ifIndex, serviceName, regType, domain,
						this);
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
		}

		// 操作失败
		public void operationFailed(DNSSDService service, int error) {
		}

		public void serviceResolved(DNSSDService resolver, int flags,
				int ifIndex, String fullName, String hostName, int port,
				TXTRecord txtRecord) {
			// 解析回调
			this.ifIndex = ifIndex;
			this.fullName = fullName;
			this.hostName = hostName;
			this.port = port;
			this.txtRecord = txtRecord;
			// Same bound as the resolve queue, but at 60 or more: 60 entries drop to 59 and then
			// return to 60, staying below the capacity of 64.
			if (mQueries != null) {
				int len = mQueries.size();
				if (len >= 60) {
					mQueries.poll();
				}
				// The Query constructor immediately asks for the address of the resolved hostName.
				Query query = new Query(this);
				mQueries.add(query);
			}
		}

		public void doResolved(InetAddress ia, Resolve mResolve) {
			boolean isFind;
			String key = serviceName + ia.getHostAddress() + mResolve.port;
			isFind = getBrowse().resolveSet.add(key);

			if (isFind) {
				// 过滤serviceName为空的设备
				if (serviceName.equals("")) {
					return;
				}
				CastDeviceInfo castDeviceInfo = new CastDeviceInfo();
				try {
					// TXT values are read by position. Index 1 is the version with its dots
					// removed, so "3.1" becomes "31" and then 31. Each group has its own try, so a
					// bad version does not block the other fields.
					String version = mResolve.txtRecord.getValueAsString(1);
					version = version.replace(".", "");
					castDeviceInfo.setVersion(Integer.valueOf(version));
				} catch (Exception e) {
					LeLog.w(TAG, e);
				}
				// A single try covers indices 2 to 7 and 9 to 12, so the first value that fails to
				// parse leaves every later field in this group unset; for example a non-numeric
				// width also leaves all ports unset.
				try {
					castDeviceInfo.setWidth(Integer.valueOf(mResolve.txtRecord.getValueAsString(2)));
					castDeviceInfo.setHeight(Integer.valueOf(mResolve.txtRecord.getValueAsString(3)));
					castDeviceInfo.setRaopPort(Integer.valueOf(mResolve.txtRecord.getValueAsString(4)));
					castDeviceInfo.setHpplayPort(Integer.valueOf(mResolve.txtRecord.getValueAsString(5)));
					castDeviceInfo.setRemotePort(Integer.valueOf(mResolve.txtRecord.getValueAsString(6)));
					castDeviceInfo.setLelinkPort(Integer.valueOf(mResolve.txtRecord.getValueAsString(7)));
					castDeviceInfo.setMirrorPort(Integer.valueOf(mResolve.txtRecord.getValueAsString(9)));
					castDeviceInfo.setChannel(mResolve.txtRecord.getValueAsString(10));
					castDeviceInfo.setFeatures(Integer.valueOf(mResolve.txtRecord.getValueAsString(11)));
					castDeviceInfo.setPackageName(mResolve.txtRecord.getValueAsString(12));
				} catch (Exception e) {
					LeLog.w(TAG, e);
				}
				try {
					// The MAC at index 8 is read in its own try so that it is still set when the
					// numeric group above fails.
					castDeviceInfo.setTvMac(mResolve.txtRecord.getValueAsString(8));
				} catch (Exception e) {
					LeLog.w(TAG, e);
				}

				try {
					castDeviceInfo.setHpplayLinkName(serviceName);
					castDeviceInfo.setDeviceIp(ia.getHostAddress());
					castDeviceInfo.setDomain(hostName);
					LeLog.i(TAG, "lelink castdevice--->"
							+ castDeviceInfo.toString());
					LeLog.i(TAG,
							"search device: castDevicename-->"
									+ castDeviceInfo.getHpplayLinkName());

					LeLog.d(TAG, "mdns_device version:"
							+ castDeviceInfo.getVersion() + ",mdns device name:"
							+ castDeviceInfo.getHpplayLinkName());
					// Only version 30 or higher is listed; "2.9" gives 29, which is logged but
					// never added or announced.
					if (castDeviceInfo.getVersion() >= 30) {
						boolean sameDevice = false;
						// Looks for a listed device with the same IP and stops at the first match.
						// A new entry whose channel lacks "APK" marks sameDevice, and an existing
						// entry whose channel lacks "APK" is removed from the list.
						for (int j = 0; j < CastDeviceManager.getInstance()
								.getLelinkDeviceList().size(); j++) {
							if (CastDeviceManager.getInstance().getLelinkDeviceList().get(j)
									.getDeviceIp()
									.equals(castDeviceInfo.getDeviceIp())) {
								if (castDeviceInfo.getChannel() != null
										&& !castDeviceInfo.getChannel()
												.contains("APK")) {
									sameDevice = true;
								}
								if (CastDeviceManager.getInstance()
										.getLelinkDeviceList().get(j).getChannel() != null
										&& !CastDeviceManager.getInstance()
												.getLelinkDeviceList().get(j).getChannel()
												.contains("APK")) {
									CastDeviceManager.getInstance()
											.getLelinkDeviceList().remove(j);
								}
								break;
							}
						}
						// When sameDevice is set the new entry is not added, so the listed device
						// stays in place.
						if (sameDevice) {
							CastDeviceManager.getInstance().getLelinkDeviceList()
									.remove(castDeviceInfo);
						} else {
							List<CastDeviceInfo> castDeviceList = CastDeviceManager
									.getInstance().getLelinkDeviceList();
							if (castDeviceList != null) {
								// Iterates over a copy so that removing from the live list does
								// not throw ConcurrentModificationException. Entries with the same
								// link name, or the same TV MAC under a different name, are
								// dropped so the new entry replaces them.
								for (CastDeviceInfo temp : new ArrayList<CastDeviceInfo>(castDeviceList)) {
									if (temp.getHpplayLinkName().equals(
											castDeviceInfo.getHpplayLinkName())
											|| (temp.getTvMac()
													.equals(castDeviceInfo
															.getTvMac()) && !temp
													.getHpplayLinkName()
													.equals(castDeviceInfo
															.getHpplayLinkName()))) {
										CastDeviceManager.getInstance().getLelinkDeviceList().remove(temp);
									}
								}
							}
							CastDeviceManager.getInstance().getLelinkDeviceList().add(castDeviceInfo);
						}
						// Once set, this suppresses the main-looper handler's no-device notice for
						// the rest of this object's life.
						isFindDevice = true;
						// With a callback present a checkdevicelist broadcast is sent here rather
						// than calling the callback directly.
						if (mHpplayDeviceCallBack == null) {
							BroadcastHelper
									.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
						} else {
							BroadcastHelper
									.sendBroadcast("com.hpplaysdk.happycast.checkdevicelist");
						}
					}
				} catch (Exception e) {
					LeLog.w(TAG, e);
				}
			}
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
	}

	/**
	 * Looks up the address of a resolved host. Record type 1 with class 1 is the DNS A record in
	 * the IN class, whose data is a four-byte IPv4 address.
	 */
	class Query implements QueryListener {
		DNSSDService mDNSSDService;
		Resolve mResolve;

		public Query(Resolve resolve) {
			mResolve = resolve;
			operate();
		}

		public void operate() {
			try {
				mDNSSDService = DNSSD.queryRecord(0, this.mResolve.ifIndex,
						this.mResolve.hostName, 1, 1, this);
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
		}

		/**
		 * Every answer calls doResolved; getByAddress throws UnknownHostException for data that is
		 * neither 4 nor 16 bytes long, and that answer is only logged.
		 */
		public void queryAnswered(DNSSDService query, int flags, int ifIndex,
				String fullName, int rrtype, int rrclass, byte[] rdata, int ttl) {
			InetAddress ia;
			try {
				ia = InetAddress.getByAddress(rdata);
				mResolve.doResolved(ia, mResolve);
			} catch (UnknownHostException e) {
				LeLog.w(TAG, e);
			}
		}

		public void operationFailed(DNSSDService service, int errorCode) {
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}

	}

	protected BroadcastReceiver mMyMessageEvtReceiver = null;

	/**
	 * Set by doResolved when a device is listed and read by the handler before it reports that
	 * nothing was found.
	 */
	private boolean isFindDevice;

	private Context mContext;
	private CastDeviceServiceCallback mHpplayDeviceCallBack;

	/**
	 * ready() trims this queue once it holds 4, so it stays below its capacity of 6.
	 */
	private Queue<Browse> mBrowse = new ArrayBlockingQueue<Browse>(6);
	private Browse mBrowseLebo;
	private Browse mBrowseLeboForFree;
	private Queue<Resolve> mResolves = new ArrayBlockingQueue<Resolve>(64);
	private Queue<Query> mQueries = new ArrayBlockingQueue<Query>(64);

	private Handler mHandler;

	private WifiManager.MulticastLock lock;

	/**
	 * sBrowsing is static, so when another instance is already searching this one only reports the
	 * current list and skips init(); the receiver and handler then exist only on the instance that
	 * started fresh.
	 */
	public HpplayCastDevice(Context context,
			CastDeviceServiceCallback mHpplayDeviceListener) {
		LeLog.d(TAG, "main new " + this);
		// Holding the application context keeps this object from referencing the caller's Activity
		// or Service.
		this.mContext = context.getApplicationContext();
		this.mHpplayDeviceCallBack = mHpplayDeviceListener;
		LeLog.d(TAG, "HpplayCastDevice constructor,current browsing status:"
				+ CastDeviceManager.sBrowsing);
		if (CastDeviceManager.sBrowsing) {
			if (mHpplayDeviceCallBack == null) {
				BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
			} else {
				mHpplayDeviceCallBack.onCastDeviceServiceAvailable(CastDeviceManager
						.getInstance().getCastDeviceList());
			}
		} else {
			init();
		}
	}

	/**
	 * The callback is only replaced when a context was stored.
	 */
	public void setCallback(CastDeviceServiceCallback mHpplayDeviceListener) {
		if(mContext != null){
			this.mHpplayDeviceCallBack = mHpplayDeviceListener;
		}
	}

	/**
	 * The receiver is unregistered and pending handler messages removed only when this object is
	 * collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (mMyMessageEvtReceiver != null) {
				mContext.unregisterReceiver(mMyMessageEvtReceiver);
				mMyMessageEvtReceiver = null;
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.finalize();
		LeLog.d(TAG, "main finalize " + this);
	}

	/**
	 * Registers one receiver for five actions. "searchdevice" restarts by stopping first, so
	 * sBrowsing is false again when startBrowse runs.
	 */
	private void init() {
		LeLog.d(TAG, "begin to initial mdns device discovery!!");
		mMyMessageEvtReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				LeLog.i(TAG, "action=" + action);
				if (action.equals("com.hpplaysdk.happycast.disconnectdevice")) {
					stopBrowse();
				} else if (action.equals("com.hpplaysdk.happycast.exitbrowse")) {
					stopBrowse();
				} else if (action.equals("com.hpplaysdk.happycast.searchdevice")) {
					stopBrowse();
					startBrowse();
				} else if (action.equals("com.hpplaysdk.happycast.updatemirrorport")) {
					// Applies the given port to every listed cast device, using 7100 when the
					// extra is missing.
					int port = intent.getIntExtra("mirrorport", 7100);
					for (int i = 0; i < CastDeviceManager.getInstance()
							.getCastDeviceList().size(); i++) {
						CastDeviceManager.getInstance().getCastDeviceList().get(i).setMirrorPort(port);
					}
				} else if (action.equals("com.hpplaysdk.happycast.updatedevicelist")) {
					LeLog.i(TAG, "Const.UPDATEDEVICELIST search device");
					if (mHpplayDeviceCallBack != null) {
						// A non-empty cast list, or DLNA being disabled, reports the cast list
						// even if it is empty. Otherwise the DLNA list is reported instead, after
						// starting the DMC service when that list is null or empty.
						if (!CastDeviceManager.getInstance().getCastDeviceList()
								.isEmpty()
								|| !CastDeviceManager.sDlnaEnabled) {
							LeLog.i(
									TAG,
									"Const.UPDATEDEVICELIST search device getCastDeviceList-->"
											+ CastDeviceManager
													.getInstance().getCastDeviceList()
													.toString());
							mHpplayDeviceCallBack
									.onCastDeviceServiceAvailable(CastDeviceManager
											.getInstance().getCastDeviceList());
						} else {
							List<CastDeviceInfo> dlnaDeviceList = CastDeviceManager
									.getInstance().getDLNACastDevice();
							LeLog.i(
									TAG,
									"Const.UPDATEDEVICELIST search device getDLNACastDevice-->"
											+ CastDeviceManager
													.getInstance().getDLNACastDevice()
													.toString());
							if (CastDeviceManager.sDlnaEnabled
									&& (dlnaDeviceList == null || dlnaDeviceList
											.isEmpty())) {
								DLNACastDevice.getInstance().startDMCService(
										mContext);
							}
							mHpplayDeviceCallBack
									.onCastDeviceServiceAvailable(dlnaDeviceList);
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hpplaysdk.happycast.disconnectdevice");
		filter.addAction("com.hpplaysdk.happycast.exitbrowse");
		filter.addAction("com.hpplaysdk.happycast.searchdevice");
		filter.addAction("com.hpplaysdk.happycast.updatemirrorport");
		filter.addAction("com.hpplaysdk.happycast.updatedevicelist");
		mContext.registerReceiver(mMyMessageEvtReceiver, filter);
		// The handler runs on the main looper and reports no device only when the cast list and
		// the DLNA list are both empty and isFindDevice is still false.
		if (Looper.getMainLooper() != null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (CastDeviceManager.getInstance().getCastDeviceList().isEmpty()
							&& CastDeviceManager.getInstance()
									.getDLNACastDevice().isEmpty() && !isFindDevice) {
						LeLog.d(TAG,
								"~~~~~~~~~~~SEARCH_NOT_DEVICE~~~~~~~~~~~~~~");
						if (mHpplayDeviceCallBack == null) {
							BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.notedevice");
						} else {
							mHpplayDeviceCallBack.onNoneCastDeviceService();
						}
					}
				}
			};
			mHandler.postDelayed(null, 10000);
		}
	}

	/**
	 * Clears the cast list every time. When idle it sets sBrowsing before doBrowse so a second
	 * call only reports; when already browsing it reports the list it just cleared, which is
	 * therefore empty.
	 */
	public void startBrowse() {
		LeLog.w(TAG, "startBrowse mBrowseLebo=" + mBrowseLebo
				+ ",HpplayLinkUtil.mBrowsing="
				+ CastDeviceManager.sBrowsing);
		if (CastDeviceManager.getInstance().getCastDeviceList() != null) {
			CastDeviceManager.getInstance().getCastDeviceList().clear();
		}
		if (!CastDeviceManager.sBrowsing) {
			CastDeviceManager.sBrowsing = true;
			StatisticsReporter.onEvent("搜索设备", null);
			doBrowse();
			LeLog.d(TAG, "startBrowse searching");
		} else {
			LeLog.d(TAG, "startBrowse update");
			if (mHpplayDeviceCallBack == null) {
				BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
			} else {
				if (mHpplayDeviceCallBack != null) {
					LeLog.w(TAG,
							"startBrowse onCastDeviceServiceAvailable mBrowseLebo="
									+ mBrowseLebo
									+ ",HpplayLinkUtil.mBrowsing="
									+ CastDeviceManager.sBrowsing);
					mHpplayDeviceCallBack
							.onCastDeviceServiceAvailable(CastDeviceManager
									.getInstance().getCastDeviceList());
				}
			}
		}
		LeLog.d(TAG, "startBrowse end");
	}

	/**
	 * Wraps exitBrowse so that failures during teardown are only logged.
	 */
	public void stopBrowse() {
		try {
			exitBrowse();
			LeLog.w(TAG, "stopBrowse exitBrowse");
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
	}

	/**
	 * Releases only the current browse, and only while it is active, then sleeps 600 ms. When
	 * called from the receiver, which runs on the main thread, that thread blocks for the whole
	 * sleep.
	 */
	public void releaseBrowse(){
		LeLog.d(TAG, "releaseBrowse");
		try {
			if(mMyMessageEvtReceiver != null){
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
		if (mHandler != null) {
		}
		if (mBrowseLebo != null && mBrowseLebo.status) {
			LeLog.w(TAG, "exitBrowse mBrowseLebo.releasing");
			mBrowseLebo.release();
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				LeLog.w(TAG, e);
			}
			LeLog.w(TAG, "exitBrowse mBrowseLebo.released");
		}
	}
	
	
	public List<CastDeviceInfo> getDeviceList() {
		return CastDeviceManager.getInstance().getCastDeviceList();
	}

	/**
	 * The lock must be held before the daemon starts, since mDNS packets are only received while
	 * multicast is allowed. Clearing the listeners first means only this instance's Listener gets
	 * onStart, onEnd and onError.
	 */
	private void doBrowse() {
		LeLog.d(TAG, "EmbededMDNS doBrowse HpplayLinkUtil.mBrowsing="
				+ CastDeviceManager.sBrowsing);
		acquireLock();
		if (DNSSDEmbedded.getListeners() != null) {
			DNSSDEmbedded.getListeners().clear();
		}
		DNSSDEmbedded.init(new DNSSDEmbedded.Listener() {

			@Override
			public void onStart() {
				// 启动完成后在onStart()回调内进行mDNS的操作
				LeLog.d(TAG,
						"EmbededMDNS onStart HpplayLinkUtil.mBrowsing="
								+ CastDeviceManager.sBrowsing);
				ready();
			}

			@Override
			public void onEnd() {
				LeLog.d(TAG, "EmbededMDNS onEnd mBrowsing = "
						+ CastDeviceManager.sBrowsing);
				LeLog.i(TAG, "EmbededMDNS onEnd mContext ="
						+ String.valueOf(mContext));
				// onEnd releases the browse only when the flag was still set, so a teardown that
				// already cleared the flag through exitBrowse does not release a second time.
				if (CastDeviceManager.sBrowsing) {
					CastDeviceManager.sBrowsing = false;
					releaseBrowse();
				}
				LeLog.d(TAG, "EmbededMDNS onEnd clear");
				if (DNSSDEmbedded.getListeners() != null) {
					DNSSDEmbedded.getListeners().clear();
				}
			}

			@Override
			public void onError() {
				LeLog.d(TAG, "EmbededMDNS onError mBrowsing = false");
				CastDeviceManager.sBrowsing = false;
			}
		});
	}

	/**
	 * Synchronized so two teardowns cannot interleave. The order is: release the browse (600 ms
	 * when active), wait 100 ms, exit the daemon, wait 400 ms, release the lock, which can block
	 * the caller for up to 1100 ms.
	 */
	private synchronized void exitBrowse() {
		try {
			StatisticsReporter.onEvent("退出搜索设备", null);
			LeLog.d(TAG, "exitBrowse HpplayLinkUtil.mBrowsing="+ CastDeviceManager.sBrowsing);
			if (CastDeviceManager.sBrowsing) {
				CastDeviceManager.sBrowsing = false;
				releaseBrowse();
			}
			LeLog.d(TAG, "exitedBrowse");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LeLog.w(TAG, e);
			}
			LeLog.d(TAG, "DNSSDEmbedded exit");
			DNSSDEmbedded.exit();
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				LeLog.w(TAG, e);
			}
			releaseLock();
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}

	}

	/**
	 * Called from the daemon's onStart. A still-active browse is left running; otherwise a new one
	 * is created and queued.
	 */
	protected void ready() {
		if (CastDeviceManager.getInstance().getCastDeviceList() != null) {
		}
		LeLog.i(TAG, "ready mContext ="
				+ mContext + "HpplayLinkUtil.mBrowsing"
				+ CastDeviceManager.sBrowsing);
		if (mContext != null) {
			if (mBrowseLebo == null) {
				mBrowseLebo = new Browse("_leboremote._tcp", true);
				mBrowse.add(mBrowseLebo);
			} else {
				if (mBrowseLebo.status) {
					LeLog.i(TAG, "Busy now...");
				} else {
					mBrowseLebo = new Browse("_leboremote._tcp", true);
					mBrowse.add(mBrowseLebo);
					int len = mBrowse.size();
					// After adding, 4 or more entries make the oldest Browse get polled and
					// released if still active, so 3 queued plus 1 new returns to 3.
					if (len >= 4) {
						mBrowseLeboForFree = mBrowse.poll();
						if (mBrowseLeboForFree != null) {
							if (mBrowseLeboForFree.status) {
								mBrowseLeboForFree.release();
							}
							mBrowseLeboForFree = null;
						}
					}
				}
			}
		} else {
			// Without a context no browse can run, so the flag is reset to let a later startBrowse
			// try again.
			CastDeviceManager.sBrowsing = false;
		}
	}

	/**
	 * The lock is reference counted, so each acquire needs a matching release; releaseLock
	 * releases it once and clears the field.
	 */
	private synchronized void acquireLock() {
		if (mContext != null) {
			WifiManager wifimanager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
            /*
             * 只有打开MulticastLock 才能扫描到mDNS服务
             */
			lock = wifimanager.createMulticastLock("MDNS");
			lock.setReferenceCounted(true);
			lock.acquire();
		}
	}

	@RequiresApi(api = 4)
	private void releaseLock() {
		/*
		 * 退出搜索时释放锁
		 */
		if (lock != null) {
			lock.release();
			lock = null;
		}
	}
}
