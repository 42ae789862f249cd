/*
 * Declares the discovery view's list refresh, detail navigation and no-network callbacks; the
 * presenter declares no methods.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.DiscoveryBean;

public interface DiscoveryFragmentContract {

    interface View{
        void refreshList();
        void startToDetail(DiscoveryBean discoveryBean);

        void showNotNetView();
    }

    interface Presenter{

    }
}
