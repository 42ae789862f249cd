/*
 * Sets out the view and presenter for a screen that loads album items by page, queries a timeline
 * and queries photo tags for a family cloud and catalog. The outer interface extends BaseContract,
 * unlike the other contracts listed alongside it.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.PerentingItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ParentingContract extends BaseContract {
    interface View extends BaseView {
        /**
         * Besides the items, carries the start position and total count as ints.
         */
        void loadItemSuccess(ArrayList<PerentingItem> datas, int start, int total);

        void onTimeLineSuccess(QueryTimelineRsp rsp);

        /**
         * Failure arrives as an error code string, while success carries the whole response.
         */
        void onTimeLineFail(String errCode);

        void queryPhotoTagSuccess(QueryPhotoTagRsp rsp);
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes a start page and page size, a page type and an isFlash flag, and identifies the
         * album both by AlbumInfo and by catalog and family cloud IDs.
         */
        void getContentInfo(AlbumInfo albumInfo, int startPage, int pageSize, int pageType, boolean isFlash, String catalogId, String familyCloudId);

        void queryTimeLine(String familyCloudId, String catalogId);

        /**
         * isFromAlbumList is an int, not a boolean, so it can carry more than two values.
         */
        void queryAlbumCloud(String familyCloudId, String catalogId, int isFromAlbumList);

        void queryPhotoTag(String familyCloudId, String catalogId, List<String> ids);
    }
}
