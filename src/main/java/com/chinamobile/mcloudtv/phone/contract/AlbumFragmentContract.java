/*
 * Declares the album tab's view callbacks for album lists, user info, banners, advert dialogs,
 * invitations and empty or no-network states, plus a small presenter. Unlike most contracts here,
 * neither interface extends BaseView or BasePresenter. The unread-message count is returned
 * directly as a long, while the invitation query returns void, so its result must reach the view
 * through a callback.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;

import java.util.List;

/**
 * Description: AlbumFragmentContract<br>
 */
public interface AlbumFragmentContract {

    interface View {

        void getAlbumClassSuccess(List<AlbumInfo> list);

        void getAlbumClassFailure(String message);

        void getAlbumFailure(String message);

        void getUserInfoSuccess(UserInfo info);

        void getUserInfoFail(String message);

        void noAlbumList();

        void noMoreAlbumList();

        void hasAlbumsView(List<CloudPhoto> cloudPhotoList);

        void hideBanner();

        void showBanner(AdvertInfoBean data);

        void getDialogAdvertSuccess(AdvertInfoBean data);

        void hideDialog();

        void hasInvitation(boolean hasNew);

        void startToDetail(AlbumInfo albumInfo);

        void showFamilyCloudNotFound();

        void showNotNetView();
    }

    interface Presenter {
         long queryUnreadMsgListCount();

         /**
          * Invitations are requested page by page, with pageIndex choosing the page.
          */
         void queryInvitationList(int pageIndex);
    }
}
