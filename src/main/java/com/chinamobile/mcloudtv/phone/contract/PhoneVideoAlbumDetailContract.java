/*
 * Sets out a paged video collection screen. The presenter queries by PageInfo, and the view
 * receives each page with its index, or empty, no-more, network error and failure signals.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;

import java.util.List;

public interface PhoneVideoAlbumDetailContract {

    interface View {
        public void showEmptyView();

        public void showNoMore();

        public void showNetError(boolean isTimeline);

        public void loadSuccess(int pageIndex, List<ContentInfo> data);

        public void loadFail(String message);
    }

    interface Presenter {
        public void queryVideoCollection(PageInfo pageInfo);
    }
}
