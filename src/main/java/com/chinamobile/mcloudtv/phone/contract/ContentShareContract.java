/*
 * Declares content sharing with one presenter request and view callbacks for success, failure and
 * no network. The request returns void, so the share response arrives through shareContentSuccess.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface ContentShareContract {
    interface Presenter extends BasePresenter{
        /**
         * 分享内容
         * @param albumInfo
         * @param userAccount
         * @param contentId
         * @param receiverList
         * @param shareType
         * @param cloudType
         */
        void contentShare(AlbumInfo albumInfo, String userAccount, String contentId, List<String> receiverList,
                                 Integer shareType, Integer cloudType);
    }
    interface View extends BaseView{
        /**
         * 分享成功
         * @param response
         */
        void shareContentSuccess(ContentShareRsp response);

        /**
         * Failure is declared twice: showFail with no detail and shareContentFailure with a
         * message.
         */
        void showFail();

        void shareContentFailure(String string);

        void showNotNetView();
    }
}
