package com.chinamobile.mcloudtv.phone.base;

import com.chinamobile.mcloudtv.receiver.NetWorkConnectivityChangeReceiver;

/**
 * Base of the app's screens after start-up. A screen that registers mNetWorkChangReceiver has it
 * unregistered here when it is destroyed.
 */
public abstract class BasePhoneActivity extends BasePhoneFatherActivity {

    protected NetWorkConnectivityChangeReceiver mNetWorkChangReceiver;

    @Override
    protected void onDestroy() {
        if (mNetWorkChangReceiver != null) {
            unregisterReceiver(mNetWorkChangReceiver);
            mNetWorkChangReceiver = null;
        }
        super.onDestroy();
    }
}
