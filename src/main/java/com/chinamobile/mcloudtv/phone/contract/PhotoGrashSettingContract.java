/*
 * Sets out the view and presenter for a setting screen that queries the cloud photos of a catalog.
 * The view also has loading and no-network states and a callback for the family cloud list.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface PhotoGrashSettingContract {
    interface view extends BaseView {
        //无网络
        void showNotNetView();

        //隐藏loading框
        void hideLoadingView();

        void showLoadView();

        void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyCloudRsp);

        /**
         * Success carries an int type, matching the int type that queryCloudPhoto takes. Failure
         * instead carries an int error code with a message.
         */
        void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp, int type);

        void queryCloudPhotoError(int errCode, String errMessage);
    }

    interface presenter extends BasePresenter {
        void queryCloudPhoto(String catalogId, int type);
    }


}
