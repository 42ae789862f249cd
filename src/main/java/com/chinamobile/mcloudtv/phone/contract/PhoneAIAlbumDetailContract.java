/*
 * Declares view callbacks for a paged content list. Neither interface extends a base type, and
 * Presenter declares no methods.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.List;

public interface PhoneAIAlbumDetailContract {
    interface View {
        void showEmptyView();

        void noMore();

        void showNotNetView(boolean isShow);

        void loadSuccess(int pageIndex, List<ContentInfo> clouds);

        void loadFail(String errMsg);
    }

    interface Presenter {

    }
}
