/*
 * Sets out a screen that queries cloud photo info for a family cloud ID and a count. The view gets
 * the response, a failure with no detail, or a no-network signal.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface SelectAlbumContract {

    interface view extends BaseView {
        public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp);

        public void onQueryCouldPhotoInfoFail();

        public void noNetWork();

    }

    interface presenter extends BasePresenter {

        public void queryCloudPhotoInfo(String familyCloudId, int num);

    }
}
