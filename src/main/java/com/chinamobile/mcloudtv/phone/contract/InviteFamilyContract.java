/*
 * Pairs a presenter that queries cloud members and requests an invite link with a view that
 * receives the link, the account it belongs to and a validity period, or a failure signal.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 亲友邀请
 */

public interface InviteFamilyContract {
    interface presenter extends BasePresenter {

        /**
         * Its first argument is named account, while the same method elsewhere takes a cloud ID.
         */
        void queryCloudMember(String account, int startNum, PageInfo from);

        void getInviteLink(WechatInvitationReq req);
    }

    interface view extends BaseView {

        /**
         * The validity period arrives as an int alongside the account and link.
         */
        void getInviteLinkSuc(String account, String link, int validePeriod);

        void getInviteLinkFail();
    }
}
