/*
 * Sets out a push message list. The presenter queries pages and invitations, resets read state,
 * deletes all messages and unsubscribes. The view gets the refreshed list, an error, or whether an
 * invitation exists.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.push.Msg;

import java.util.List;

public interface PushMessageListContract {
    interface View {
        void refreshRecyclerView(List<Msg> msgList);

        void refreshError(String msg);

        void hasInvitation(boolean has);
    }

    interface Presenter {
        void queryPushMsgList(int pageIndex, int visibleThreshold);

        void queryInvitationList(int invitationType);

        void resetReadState();

        void deleteAllMsgList();

        void unSubscribe();
    }
}
