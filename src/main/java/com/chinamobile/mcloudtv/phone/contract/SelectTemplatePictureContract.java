/*
 * Declares a view for recent uploads that receives a QueryRecommendRsp or an error code, with
 * loading and no-network states. The presenter declares nothing beyond BasePresenter.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface SelectTemplatePictureContract {

    interface view extends BaseView{

        void getRecentUploadSuccess(QueryRecommendRsp recommendRsp);

        void getRecentUploadFailure(String errCode);

        void showLoadView();

        void hideLoadingView();

        void showNotNetView();
    }

    interface presenter extends BasePresenter{

    }

}
