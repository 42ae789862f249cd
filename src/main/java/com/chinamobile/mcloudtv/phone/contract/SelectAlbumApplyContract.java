/*
 * Sets out a content review request by content ID. The rect flag passed to contentReView is also a
 * parameter of both result callbacks.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface SelectAlbumApplyContract {

    interface View extends BaseView {

        void showLoadingView();

        void hideLoadingView();

        void contentReviewFail(boolean rect);

        void contentReViewSuc(boolean rect);
    }

    interface Presenter extends BasePresenter {
        void contentReView(String contentId, boolean rect);
    }
}
