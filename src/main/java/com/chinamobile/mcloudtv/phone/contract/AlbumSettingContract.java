/*
 * Declares the album settings screen: the presenter handles login/logout, user-info lookup, cache
 * size and album cache clearing, and the view has matching callbacks. Cache sizes come back as
 * strings rather than numbers.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface AlbumSettingContract {
    interface view extends BaseView {
        void loginAndLogoutSuccess();

        void loginAndLogoutFail(String message);

        void getUserInfoSuccess(ServiceDiskInfo data);

        void getUserInfoFail(String msg);

        void getCacheSizeSuccess(String cacheSize);

        void clearCacheSuccess(String cacheSize);

        /**
         * 清空缓存view
         *
         * @param i
         * @param s
         */
        void clearAlbumCacheView(int i, String s);

        /**
         * 跳转登录页
         */
        void toLogin();

    }

    interface presenter extends BasePresenter {
        void loginAndLogout();

        /**
         * The caller builds the request bean, and the result arrives as ServiceDiskInfo in
         * getUserInfoSuccess, not as a user object.
         */
        void getUserInfo(GetUserInfoReq getUserInfoReq);

        void getCacheSize();

        void clearAlbumCache();
    }
}
