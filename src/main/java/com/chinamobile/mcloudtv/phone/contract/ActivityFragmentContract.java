/*
 * Pairs two parameterless requests, for the activity and the banner, with view callbacks; the
 * banner either shows with its advert data or hides, with no failure message.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * Activity&Banner Contract
 */
public interface ActivityFragmentContract {
    interface view extends BaseView {
        void showActivitySuc(AdvertInfoBean data);

        void showActivityFail(String msg);

        void showBanner(AdvertInfoBean data);

        void hideBanner();
    }
    interface presenter extends BasePresenter {
        void getActivity();

        void getBanner();
    }
}
