/*
 * Pairs a presenter that queries the photo directory and answers a looping check with a view. The
 * view shows the albums with their cloud ID, an empty state, a failure code, or loading and
 * no-network states.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface MainContract {

    interface presenter extends BasePresenter {

        void queryPhotoDir();

        /**
         * Returns its answer directly to the caller as a boolean instead of through a view
         * callback.
         */
        boolean isCanLoop();

    }

    interface view extends BaseView {

        /**
         * Receives the album list together with the cloud ID it belongs to. The empty case goes to
         * notAlbumsView instead.
         */
        void hasAlbumsView(List<AlbumInfo> albums, String cloudId);

        void notAlbumsView();

        void getAlbumsFail(String code);

        void showLoadingView();

        void hideLoadingView();

        void showNotNetView();
    }
}
