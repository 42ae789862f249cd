/*
 * Declares the family cloud dynamics screen. The presenter pages through dynamic info, fetches
 * watch URLs, checks member limits, adds and queries cloud members and queries an album cloud. The
 * view receives each result along with loading and no-network states. queryPhotoMemberCntLimit and
 * queryCloudMember are both requests on the presenter and result callbacks on the view, with
 * different parameters.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 家庭云">动态"mvp契约
 */

public interface DynamicFragmentContract {
    interface view extends BaseView {
        void queryDynamicInfoSeccuss(QueryDynamicInfoListRsp data);

        /**
         * hideLoadview and hideLoadingView are separate callbacks, and an implementation must
         * provide both.
         */
        void hideLoadview();

        void queryDynamicInfoFail(String msg);

        void getFileWatchUrlSuc(GetFileWatchURLRsp data);

        void getFileWatchUrlFail();

        void queryPhotoMemberCntLimit(int memberCntLimit);

        void addPhotoMemberSucess(AddCloudMemberRsp data);

        void queryCloudMember(QueryCloudMemberRsp data);

        void showLoadView(String msg);

        void hideLoadingView();

        void showNotNetView();
    }

    interface presenter extends BasePresenter {
        void queryDynamicInfoList(PageInfo pageInfo);

        void getFileWatchURL(String path, String contentID, String account);

        void queryPhotoMemberCntLimit(CommonAccountInfo accountInfo);

        void addCloudMember(List<String> list, String familyid);

        /**
         * begin is passed in addition to the PageInfo, for the given family id.
         */
        void queryCloudMember(String familyid, int begin, PageInfo pageInfo);

        void queryAlbumCloud(String familyid, String photoid);
    }
}
