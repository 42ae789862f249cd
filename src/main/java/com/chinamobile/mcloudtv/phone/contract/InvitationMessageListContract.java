/*
 * Pairs a view and a presenter for invitation and join-request messages. The presenter queries the
 * lists, accepts or rejects requests, adds a member and fetches an invite link. The view receives
 * refreshed lists, request outcomes, the added-member response and the invite link. Unlike the
 * other contracts in this package, neither interface extends BaseView or BasePresenter.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;

import java.util.List;

public interface InvitationMessageListContract {
    /**
     * A plain interface with no BaseView parent, so it declares its own error, loading and
     * no-network calls.
     */
    interface view {

        void onResultError(String code);

        void showLoadView(String account);

        void hideLoadingView();

        void showNotNetView();
        /**
         * Sits alongside showNotNetView as a separate no-network callback.
         */
        void showNotNetTips();

        /**
         * The list can be refreshed either from a list of AddPhotoMemberRequestMessage or from a
         * whole QueryInvitationMsgRsp.
         */
        void notifyListView(List<AddPhotoMemberRequestMessage> list);

        void notifyListView(QueryInvitationMsgRsp mInvitationMsgRsp);

        /**
         * Receives the clicked position and a boolean state for that item.
         */
        void setItemClick(int position, boolean islay);

        void dealRequestMsgSeccuss();

        void dealRequestMsgFail(String code);

        void addPhotoMemberSucess(AddCloudMemberRsp results);

        /**
         * Receives the link together with the cloud ID it was made for.
         */
        void getInviteLinkSuc(String link, String cloudid);

        void getInviteLinkFail();
    }

    interface presenter {
        void queryInvitationList(int index);

        void queryInvitationMsg(String cloudId, PageInfo fromobject);

        /**
         * Takes an int operation type, the account, the cloud ID and message ID, and a flag
         * marking requests that come from a TV.
         */
        void dealRequestMsg(int opType, CommonAccountInfo pi, String cloudId, String msgId, boolean isTvRequest);

        /**
         * Accepts or rejects the given request for the given account.
         */
        void acceptOrRejectRequsetReq(int position, CommonAccountInfo accountInfo, String requestId, boolean isAccept);

        /**
         * Adds by account String. Success comes back through the view's addPhotoMemberSucess with
         * an AddCloudMemberRsp.
         */
        void addCloudMember(String cloudId, String account);

        /**
         * Takes a prepared WechatInvitationReq. The view's getInviteLinkSuc or getInviteLinkFail
         * reports the outcome.
         */
        void getInviteLink(WechatInvitationReq req);
    }
}
