/*
 * Pairs a presenter that queries cloud members by ID, start number and PageInfo with a view. The
 * view can receive the raw response, a PhotoMember list, or a failure code.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface MemberManagerContract {
    interface presenter extends BasePresenter{

        void queryCloudMember(String id, int startNum, PageInfo fromMember);

    }

    interface view extends BaseView{
        /**
         * Receives the whole QueryCloudMemberRsp, while queryMembersSuccess below receives an
         * ArrayList of PhotoMember, so results can reach the view in either form.
         */
        void queryCloudMember(QueryCloudMemberRsp response);

        void queryMembersFail(String code);
        void queryMembersSuccess(ArrayList<PhotoMember> list);
    }
}
