/*
 * Declares the album detail screen. The presenter loads album contents page by page with a sort
 * type and field, handles member limits and member adding, refreshes a node count and pushes
 * messages. The view receives pages, album info and loading states. The isRefresh flag passed to
 * loading has a counterpart in startLoad, and pages arrive with their index and total count, while
 * loadDbSuccess delivers item lists without page numbers.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.huawei.familyalbum.core.contract.BaseContract;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface AlbumDetailContract extends BaseContract {
    interface view extends BaseView {
        /**
         * pageIndex and pageCount place this page among all pages of the album.
         */
        void loadSuccess(ArrayList<AlbumDetailItem> albumDetailItem, int pageIndex, int pageCount);

        void loadFail(String msg);

        void hasAlbum(AlbumInfo albumInfo);

        void queryPhotoMemberCntLimit(int memberCntLimit);

        void addPhotoMemberSucess(AddCloudMemberRsp data);

        void preloadFirstPicture(String url);

        void loadDbSuccess(ArrayList<AlbumDetailItem> albumDetailItem);

        /**
         * 进度开始
         */
        void startLoad(boolean isRefresh);

        void showNotNetView();

        void refreshNodeCountSuccess(int postion);

        void queryAlbumInfoSuc(AlbumInfo albumInfo);
    }

    interface presenter extends BasePresenter {

        void loadContentInfo(AlbumInfo albuminfo, int sortType, int sortField, int pageIndex, boolean isRefresh);

        /**
         * The member limit is passed as a String here, while the view's queryPhotoMemberCntLimit
         * reports a limit as an int.
         */
        void addAlbumMember(String accountType, String memberCntLimit);

        void queryAlbumAddMemberLimit(CommonAccountInfo account);

        void refreshNodeCount();
        /**
         * The message type is an int and the string list travels with the album it concerns.
         */
        void pushMessage(AlbumInfo albumInfo, int type,List<String> list,String msg);
    }
}
