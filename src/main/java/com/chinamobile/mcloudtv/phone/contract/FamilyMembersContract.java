/*
 * Pairs a presenter that queries, deletes and counts the members of a cloud with a view that
 * receives the member response, the deleted accounts, the member limit and loading or no-network
 * display calls.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * 家庭成员管理
 */

public interface FamilyMembersContract {
    interface presenter extends BasePresenter {

        /**
         * The query takes both an int start number and a PageInfo, so paging data arrives in two
         * forms.
         */
        void queryCloudMember(String cloudId, int startnum, PageInfo from);

        /**
         * Deletion takes whole CommonAccountInfo objects rather than bare IDs. The view's
         * deletePhotoMember receives the same ArrayList type, so the deleted entries can be handed
         * back unchanged.
         */
        void deleteCloudMember(ArrayList<CommonAccountInfo> ids,String cloudId);

        void queryPhotoMemberCntLimit(CommonAccountInfo from);
    }

    interface view extends BaseView {

        void queryCloudMemberSuc(QueryCloudMemberRsp response);

        void queryCloudMemberFail();

        void deletePhotoMember(ArrayList<CommonAccountInfo> ids);

        void showLoadingView(String account);

        void hideLoadingView();

        void showNotNetView();

        /**
         * Shares its name with the presenter method, but here the argument is an int, so the limit
         * comes back as a plain number rather than an account object.
         */
        void queryPhotoMemberCntLimit(int cardNumber);
    }
}
