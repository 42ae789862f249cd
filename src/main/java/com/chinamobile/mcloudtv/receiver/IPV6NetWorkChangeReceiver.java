/*
 * Shows a one-time toast saying the device is on IPv6 when a connectivity change arrives. The IPv6
 * and network checks run on a new background thread. The toast is posted back to the UI thread
 * through the context, which must therefore be an Activity. The shared
 * MainActivity.hasShowedIPV6Tips flag limits the tip to one showing: it is set just before the
 * toast and reset if showing it throws, which allows a later retry.
 */
package com.chinamobile.mcloudtv.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.OSUtil;

public class IPV6NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)  && !MainActivity.hasShowedIPV6Tips) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flag is checked again here because another broadcast's thread may
                        // have shown the tip in the meantime.
                        if(OSUtil.isDeviceUnderIPv6Env() && NetworkUtil.checkNetwork(context) && !MainActivity.hasShowedIPV6Tips) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("hzzzz", "正在使用ipv6");
                                        MainActivity.hasShowedIPV6Tips = true;
                                        Toast.makeText(context, context.getString(R.string.using_ipv6_tip), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                        Log.i("hzzzz", "没有使用ipv6");
                                        MainActivity.hasShowedIPV6Tips = false;
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


}
