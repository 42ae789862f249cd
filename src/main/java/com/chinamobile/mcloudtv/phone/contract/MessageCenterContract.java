/*
 * Pairs a presenter that queries album dynamics and the request list with a view. The view
 * receives an album-dynamic call with no data, and a list of AddPhotoMemberRequestMessage for
 * invitations.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 消息顶部按钮
 */

public interface MessageCenterContract {
    interface presenter extends BasePresenter {

        void queryAlbumDynamic();

        void queryRequestList();
    }

    interface view extends BaseView {

        /**
         * Takes no argument, so this callback carries no dynamic data.
         */
        void setAlbumDynamic();

        void setInvitationMessage(List<AddPhotoMemberRequestMessage> list);
    }
}
