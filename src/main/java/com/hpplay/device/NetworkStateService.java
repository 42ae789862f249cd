/*
 * Keeps the shared cast-device list in CastDeviceManager in step with network state and with which
 * devices still answer. onStart registers one receiver on the HpplayLinkControl context.
 * Connectivity changes start or stop the DMC service, clear the lists and post handler messages.
 * Those messages broadcast search or exit-browse actions, or trigger a device check. A check runs
 * checkDeviceExists through a NativeRunnable, which probes remembered devices, rebuilds the list,
 * broadcasts when it changed and schedules the next check 30 seconds later. onDestroy drops
 * pending messages and unregisters the receiver.
 */
package com.hpplay.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.link.LinkManager;
import com.hpplay.net.NativeRunnable;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.CastDeviceManager;
import com.hpplay.utils.BroadcastHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class NetworkStateService extends Service {

    private static final String TAG = NetworkStateService.class.getSimpleName();

    /**
     * Stays null until onStart has registered it, so repeated onStart calls register the receiver
     * only once.
     */
    protected BroadcastReceiver myMessageEvtReceiver = null;

    /**
     * Values of msg.what for mDeviceHandler; only the first three have a case in handleMessage, so
     * the others fall to default and do nothing.
     */
    private static final int STARTBROWSEMSG = 66;
    private static final int STOPBROWSEMSG = 67;
    private static final int CHECKDEVICEEXISTSMSG = 68;
    private static final int START_DLNA = 69;
    private static final int STOP_DLNA = 70;

    /**
     * Starts true and is set false only by the disconnect branch; while it is true, a
     * network-available broadcast starts the DMC service and then returns without resetting the
     * device list.
     */
    private boolean bNetworkOK = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, so these
     * cases run there, and checkDevice moves the probing work off it.
     */
    private Handler mDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case STARTBROWSEMSG:
                    BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.searchdevice");
                    LeLog.i(TAG, "message --> startBrowse");
                    break;
                case STOPBROWSEMSG:
                    BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.exitbrowse");
                    LeLog.i(TAG, "message --> stopBrowse");
                    break;
                case CHECKDEVICEEXISTSMSG:
                    checkDevice();
                    LeLog.i(TAG, "message --> checkDevice");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached through super.onStartCommand, since the default onStartCommand forwards to onStart.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        LeLog.d(TAG, "-------onStart--- " + (HpplayLinkControl.getInstance().getContext() == null) + "-------" + (myMessageEvtReceiver == null));

        // With no link context there is nowhere to register; the receiver stays null, so a later
        // start can try again.
        if (HpplayLinkControl.getInstance().getContext() == null)
            return;

        if (myMessageEvtReceiver == null) {

            myMessageEvtReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action.equals("com.hpplaysdk.happycast.checkdevicelist")) {
                        // Every pending check is dropped before one is posted 100 ms out, so a
                        // burst of checkdevicelist broadcasts collapses into a single check.
                        while (mDeviceHandler.hasMessages(CHECKDEVICEEXISTSMSG)) {
                            mDeviceHandler.removeMessages(CHECKDEVICEEXISTSMSG);
                        }
                        mDeviceHandler.sendEmptyMessageDelayed(CHECKDEVICEEXISTSMSG, 100);
                    } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                        ConnectivityManager manager = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));

                        NetworkInfo info = manager.getActiveNetworkInfo();
                        // getActiveNetworkInfo returns null when there is no active network, which
                        // is handled like an unavailable one.
                        if (info != null && info.isAvailable()) {

                            if (CastDeviceManager.getInstance().mDlnaEnabled)
                                DLNACastDevice.getInstance().startDMCService(getApplicationContext());

                            LeLog.i(TAG, "CONNECTIVITY startDMCService");

                            // When network state is ignored, only the DMC service is started and
                            // the device list is left alone.
                            if (CastDeviceManager.mIgnoreNetworkState) {

                            } else {
                                if (bNetworkOK)
                                    return;
                                // Old entries are cleared so the check posted below rebuilds the
                                // list from the remembered devices.
                                CastDeviceManager.getInstance().getCastDevices().clear();

                                while (mDeviceHandler.hasMessages(CHECKDEVICEEXISTSMSG)) {
                                    mDeviceHandler.removeMessages(CHECKDEVICEEXISTSMSG);
                                }

                                // On mobile data the exit-browse broadcast is scheduled one second
                                // out; on any other type the search broadcast is scheduled
                                // instead, each after removing its own pending copies.
                                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    CastDeviceManager.getInstance().getCastDevices().clear();
                                    while (mDeviceHandler.hasMessages(STOPBROWSEMSG)) {
                                        mDeviceHandler.removeMessages(STOPBROWSEMSG);
                                    }
                                    mDeviceHandler.sendEmptyMessageDelayed(STOPBROWSEMSG, 1000);
                                    LeLog.i(TAG, "Network connected TYPE_MOBILE");
                                } else {
                                    while (mDeviceHandler.hasMessages(STARTBROWSEMSG)) {
                                        mDeviceHandler.removeMessages(STARTBROWSEMSG);
                                    }
                                    mDeviceHandler.sendEmptyMessageDelayed(STARTBROWSEMSG, 1000);
                                    LeLog.i(TAG, "Network connected");
                                }

                                // Sent without delay, so this check runs before the one-second
                                // browse or exit-browse message.
                                mDeviceHandler.sendEmptyMessage(CHECKDEVICEEXISTSMSG);
                            }

                        } else {


                            // The DMC service is stopped whether or not DLNA is enabled, unlike
                            // the start call above.
                            DLNACastDevice.getInstance().stopDMCService();
                            LeLog.i(TAG, "CONNECTIVITY stopDMCService");

                            if (CastDeviceManager.mIgnoreNetworkState) {

                            } else {

                                bNetworkOK = false;
                                while (mDeviceHandler.hasMessages(CHECKDEVICEEXISTSMSG)) {
                                    mDeviceHandler.removeMessages(CHECKDEVICEEXISTSMSG);
                                }
                                LeLog.i(TAG, "Network disconnected");
                            }

                            // Runs even when network state is ignored, so listeners always see an
                            // empty list after connectivity is lost.
                            CastDeviceManager.getInstance().getCastDevices().clear();
                            CastDeviceManager.getInstance().getDlnaDevices().clear();
                            BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.updatedevicelist");
                        }
                    }
                }
            };

            // The Wi-Fi and airplane-mode actions are delivered too, but onReceive acts only on
            // the connectivity and checkdevicelist actions, so those others change nothing.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            intentFilter.addAction("com.hpplaysdk.happycast.checkdevicelist");
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

            // Registered on the link control's context rather than the service, so onDestroy must
            // unregister on that same context.
            HpplayLinkControl.getInstance().getContext().registerReceiver(myMessageEvtReceiver, intentFilter);
        }

    }

    @Override
    public void onCreate() {
        LeLog.d(TAG, "-------onCreate--- " + (HpplayLinkControl.getInstance().getContext() == null));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Needed so that onStart, where the receiver is registered, still runs.
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only driven by start calls.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LeLog.d(TAG, "-------onDestroy--- " + (HpplayLinkControl.getInstance().getContext() == null));
        // Clearing the queue first stops pending browse broadcasts and scheduled checks from
        // running after destruction.
        if (mDeviceHandler != null) {
            mDeviceHandler.removeCallbacksAndMessages(null);
            mDeviceHandler = null;
        }

        if (HpplayLinkControl.getInstance().getContext() == null)
            return;

        // Skipped when onStart never got a context, since the receiver is then still null.
        if (myMessageEvtReceiver != null)
            HpplayLinkControl.getInstance().getContext().unregisterReceiver(myMessageEvtReceiver);
    }

    /**
     * Hands checkDeviceExists to a NativeRunnable so the socket probes do not block the handler
     * thread; any exception is logged and dropped.
     */
    private void checkDevice() {

        new NativeRunnable(null, 1) {

            @Override
            public Object doInBackground() {
                try {
                    checkDeviceExists();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return null;
            }

        };
    }

    ;

    /**
     * Builds a deduplicated list of remembered devices that are still reachable. It compares that
     * list with the current one by position, installs it and broadcasts when it differs, then
     * reschedules itself.
     */
    private void checkDeviceExists() {

        LeLog.d(TAG, "checkDeviceExists");

        boolean flg = false;

        String localIP = BroadcastHelper.getLocalIp();

        try {
            boolean bExist = true;
            List<CastDeviceInfo> lstCastDeviceTemp = new ArrayList<CastDeviceInfo>();
            List<CastDeviceInfo> lstCastDevices = new ArrayList<CastDeviceInfo>();
            lstCastDevices = CastDeviceManager.getInstance().getLastCastDevices();
            LeLog.i(TAG, "search device lastcastdevice.size=" + lstCastDevices.size());
            lstCastDeviceTemp.clear();
            for (int i = 0; i < CastDeviceManager.getInstance().getLastCastDevices().size(); i++) {

                CastDeviceInfo d = CastDeviceManager.getInstance().getLastCastDevices().get(i);

                LeLog.i(TAG, "search device: DeviceName=" + d.getHpplayLinkName() + ",IP=" + d.getDeviceIp() + ",RaopPort=" + d.getRaopPort());


                // DLNA devices with no domain are kept without a socket probe.
                if (TextUtils.isEmpty(d.getDomain()) && d.getDLNADevice() != null) {
                    bExist = true;
                } else {

                    // The probe result is overridden below when the address is the local IP or
                    // loopback.
                    bExist = canConnected(d);

                    // the local device itself is never listed
                    if (!TextUtils.isEmpty(localIP) && d.getDeviceIp() != null && (localIP.equals(d.getDeviceIp()) || d.getDeviceIp().equals("127.0.0.1"))) {
                        bExist = false;
                    }

                }

                // A reachable device is added only if no kept entry matches it. Against a DLNA
                // entry, a DLNA device with the same name matches; otherwise name and domain must
                // both be non-null and equal. For example, two entries named A with domain x keep
                // only the first.
                if (bExist) {

                    flg = false;
                    for (CastDeviceInfo dt : lstCastDeviceTemp) {

                        if (dt.getDLNADevice() != null) {
                            if (d.getDLNADevice() != null && d.getHpplayLinkName().equals(dt.getHpplayLinkName())) {
                                flg = true;
                            }
                        } else if (d.getHpplayLinkName() != null && d.getDomain() != null && dt.getHpplayLinkName() != null && dt.getDomain() != null
                                && d.getHpplayLinkName().equals(dt.getHpplayLinkName()) && d.getDomain().equals(dt.getDomain())) {
                            flg = true;
                        }

                    }

                    if (!flg) {

                        lstCastDeviceTemp.add(d);
                    }
                }
            }


            // An update is forced on the first browse or when the sizes differ; otherwise entries
            // are compared by index, skipping pairs with a null name or domain. Old list [A,B] and
            // new [B,A] give true, and identical lists give false.
            boolean bUpdate = false;
            if (CastDeviceManager.mFirstStartBrowse) {
                bUpdate = true;
            } else if (lstCastDeviceTemp.size() != CastDeviceManager.getInstance().getCastDevices().size()) {
                bUpdate = true;
            } else {
                for (int i = 0; i < lstCastDeviceTemp.size(); i++) {

                    if (lstCastDeviceTemp.get(i).getHpplayLinkName() != null
                            && CastDeviceManager.getInstance().getCastDevices().get(i).getHpplayLinkName() != null
                            && lstCastDeviceTemp.get(i).getDomain() != null
                            && CastDeviceManager.getInstance().getCastDevices().get(i).getDomain() != null) {
                        if (!lstCastDeviceTemp.get(i).getHpplayLinkName().equals(CastDeviceManager.getInstance().getCastDevices().get(i).getHpplayLinkName())
                                || !lstCastDeviceTemp.get(i).getDomain().equals(CastDeviceManager.getInstance().getCastDevices().get(i).getDomain())) {
                            bUpdate = true;
                            break;
                        }
                    }

                }
            }

            // The shared list is replaced only after the comparison, because the comparison needs
            // the old contents.
            CastDeviceManager.getInstance().getCastDevices().clear();
            CastDeviceManager.getInstance().getCastDevices().addAll(lstCastDeviceTemp);

            for (int i = 0; i < lstCastDeviceTemp.size(); i++) {
                CastDeviceInfo d = lstCastDeviceTemp.get(i);
                LeLog.i(TAG, "search device:" + d.getHpplayLinkName());
            }

            LeLog.i(TAG, "search device needupdate=" + bUpdate);

            if (bUpdate) {
                BroadcastHelper.sendBroadcast("com.hpplaysdk.happycast.updatedevicelist");
                LeLog.i(TAG, "UPDATEDEVICELIST search device: size=" + CastDeviceManager.getInstance().getCastDevices().size());
                // Cleared only after an update has been broadcast; from then on canConnected
                // really probes instead of reporting success.
                if (CastDeviceManager.mFirstStartBrowse) {
                    CastDeviceManager.mFirstStartBrowse = false;
                }

                // The current cast device must appear in the new list with the same name and
                // domain; if it does not, the cast listener gets onDisConnect.
                if (BroadcastHelper.getCurrCastDevice() != null) {

                    boolean cdflg = false;

                    for (int i = 0; i < lstCastDeviceTemp.size(); i++) {


                        CastDeviceInfo d = lstCastDeviceTemp.get(i);


                        if (BroadcastHelper.getCurrCastDevice() != null && d != null
                                && BroadcastHelper.getCurrCastDevice().getHpplayLinkName() != null
                                && BroadcastHelper.getCurrCastDevice().getDomain() != null
                                && d.getHpplayLinkName() != null
                                && d.getDomain() != null
                                && d.getHpplayLinkName().equals(BroadcastHelper.getCurrCastDevice().getHpplayLinkName())
                                && d.getDomain().equals(BroadcastHelper.getCurrCastDevice().getDomain())) {
                            cdflg = true;
                            break;

                        }

                    }

                    if (!cdflg) {
                        LeLog.w(TAG, "CurrCastDevice does not exist!!!!");
                        if (LinkManager.getInstance().getCastListener() != null) {

                            LinkManager.getInstance().getCastListener().onDisConnect();

                        }

                    }
                }

            }

            // Each pass that gets this far posts the next check 30 seconds out, so checks repeat
            // while the service lives; an exception earlier in the pass skips this step and stops
            // the cycle until another check is requested.
            while (mDeviceHandler.hasMessages(CHECKDEVICEEXISTSMSG)) {
                mDeviceHandler.removeMessages(CHECKDEVICEEXISTSMSG);
            }
            mDeviceHandler.sendEmptyMessageDelayed(CHECKDEVICEEXISTSMSG, 30000);

            LeLog.i(TAG, "send CHECKDEVICEEXISTSMSG");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Opens a TCP connection to the device's IP and RAOP port with a 5000 ms timeout and sends
     * nothing. A refused, timed-out or unresolvable connection, or any other exception, gives
     * false. The socket is closed in finally either way.
     */
    private boolean canConnected(CastDeviceInfo d) {
        Socket s = null;
        boolean btest = true;

        LeLog.i(TAG, "canConnected search device mFirstStartBrowse=" + CastDeviceManager.mFirstStartBrowse);
        // during the first browse the device is taken as reachable without probing
        if (CastDeviceManager.mFirstStartBrowse)
            return btest;

        try {
            s = new Socket();
            s.connect(new InetSocketAddress(d.getDeviceIp(), d.getRaopPort()), 5000);
            LeLog.i(TAG, "----search device OK----");
        } catch (Exception e) {
            btest = false;
            LeLog.w(TAG, e);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
        }

        return btest;
    }
}
