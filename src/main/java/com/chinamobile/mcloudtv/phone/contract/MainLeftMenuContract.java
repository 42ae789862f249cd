/*
 * Pairs a presenter for the left menu with a view. The presenter queries family clouds, cloud
 * members and the member limit. The view receives each result, can change the left button's state
 * for a given FamilyCloud, and shows loading, no-network or no-family-cloud states.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 家庭云左侧按钮
 */

public interface MainLeftMenuContract {
    interface presenter extends BasePresenter {
        /**
         * Takes a request timestamp and a PageInfo. The result reaches the view's
         * queryFamilyCloudListSuccess or queryFamilyCloudListFail.
         */
        void queryFamilyCloud(String reqTimeStamp, PageInfo fromStart);

        /**
         * Queries members of one family cloud from an int start number, with a PageInfo. The
         * view's same-named method receives the QueryCloudMemberRsp.
         */
        void queryCloudMember(String familyCloudId, int startNum, PageInfo fromDetail);

        /**
         * Takes a CommonAccountInfo. The view's method of the same name receives the limit as an
         * int count.
         */
        void queryPhotoMemberCntLimit(CommonAccountInfo from);

    }

    interface view extends BaseView {
        void queryFamilyCloudListSuccess(QueryFamilyCloudRsp result);

        void queryFamilyCloudListFail();

        /**
         * Takes a cloud ID, unlike the argument-free showLoadView in other contracts.
         */
        void showLoadView(String cloudId);

        void hideLoadingView();

        void queryCloudMember(QueryCloudMemberRsp response);

        void queryPhotoMemberCntLimit(int count);

        /**
         * Receives a single FamilyCloud whose data sets the button's state.
         */
        void changeMainLeftButtonStatus(FamilyCloud familyCloud);

        void showNotNetView();

        /**
         * Has its own callback, kept apart from queryFamilyCloudListFail.
         */
        void showNoFamilyCloudInfo();
    }
}
