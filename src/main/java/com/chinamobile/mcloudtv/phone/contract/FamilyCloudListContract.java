/*
 * Pairs a presenter that takes family cloud list queries with a view that receives the
 * QueryFamilyCloudRsp result or a failure signal. The view also receives loading and no-network
 * display calls, and both sides extend the shared BasePresenter and BaseView types.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface FamilyCloudListContract {
    interface presenter extends BasePresenter {

        void queryFamilyCloud(String reqTimeStamp);
        /**
         * Same query as the one above, with a PageInfo added to the request timestamp.
         */
        void queryFamilyCloud(String reqTimeStamp,PageInfo pageInfo);
    }

    interface view extends BaseView {
        void queryFamilyCloudListSuccess(QueryFamilyCloudRsp result);

        void queryFamilyCloudListFail();
        /**
         * This success callback takes no argument, unlike the list success above, which receives
         * the whole response.
         */
        void queryContentListSuc();

        void showLoadView();

        void hideLoadingView();
        void showNotNetView();
    }
}
