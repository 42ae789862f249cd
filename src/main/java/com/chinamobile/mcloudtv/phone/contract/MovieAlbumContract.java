/*
 * Pairs a view that gets a content list result, a failure message, or requests to show and hide a
 * no-network state with a presenter that queries movie content by page.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface MovieAlbumContract {
    public interface view extends BaseView {
        public void queryContentListSuc(QueryMusicListRsp data);
        public void queryContentListFailed(String message);
        public void showNotNetView();
        public void hideNotNetView();
    }
    public interface presenter extends BasePresenter {
        /**
         * The page query takes only the page number, so the family cloud ID must be supplied
         * through setFamilyCloudID.
         */
        public void queryMovieContentList(int page);
        public void setFamilyCloudID(String id);
    }
}
