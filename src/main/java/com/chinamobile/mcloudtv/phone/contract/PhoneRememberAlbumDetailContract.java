package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;

import java.util.List;

/**
 * Not tied to the BaseView or BasePresenter types. The Presenter is empty.
 */
public interface PhoneRememberAlbumDetailContract {
    interface View {
        void showNotNetView();

        /**
         * The pageIndex lets the view decide whether to request another page.
         */
        void getAIContentInfoListSuccess(int pageIndex, int totalCount, List<AIContentInfo> clouds);

        void getAIContentInfoListFailure();
    }

    interface Presenter {

    }
}
