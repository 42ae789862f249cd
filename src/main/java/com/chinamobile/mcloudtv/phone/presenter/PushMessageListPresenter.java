/*
 * Backs a push message list screen with four operations: checking for pending invitations through
 * MessageCenterModel, loading stored push messages page by page, marking every stored message as
 * read, and deleting them all. The constructor takes its context from the view itself, and each
 * query wraps the model's result in a RxSubscribeWithCommonHandler bound to that context.
 * unSubscribe forwards to the model.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.phone.contract.PushMessageListContract;
import com.chinamobile.mcloudtv.phone.model.MessageCenterModel;
import com.chinamobile.mcloudtv.phone.model.PushMessageListModel;

import java.util.ArrayList;
import java.util.List;

public class PushMessageListPresenter implements PushMessageListContract.Presenter {
    private Context mContext;
    private PushMessageListContract.View view;
    private PushMessageListModel model;
    private MessageCenterModel messageCenterModel;

    public PushMessageListPresenter(PushMessageListContract.View view) {
        // The view must itself be a Context; otherwise this cast throws ClassCastException.
        mContext = (Context) view;
        this.view = view;
        model = new PushMessageListModel();
        messageCenterModel = new MessageCenterModel();
    }


    @Override
    public void queryInvitationList(int pageIndex) {
        messageCenterModel.queryRequestList(null, pageIndex, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                QueryRequestListRsp queryRequestListRsp = (QueryRequestListRsp) o;
                handleRequestList(queryRequestListRsp);

            }


            protected void handleRequestList(QueryRequestListRsp queryRequestListRsp) {
                boolean hasInvitation;
                // Only whether the returned page holds at least one request message is reported; a
                // null or empty list gives false.
                if (queryRequestListRsp.getRequestMessageList() != null && queryRequestListRsp.getRequestMessageList().size() > 0) {
                    hasInvitation = true;
                } else {
                    hasInvitation = false;
                }
                view.hasInvitation(hasInvitation);
            }

            @Override
            protected void _onError(String errorMessage) {
            }
        });
    }

    @Override
    public void queryPushMsgList(int pageIndex, int pageSize) {
        model.queryMsgList(pageIndex, pageSize, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                // The model emits an Iterable of Msg, which is copied into a fresh List. The view
                // therefore receives a non-null list, empty when the source is null.
                Iterable<Msg> msgIterable = (Iterable<Msg>) o;
                handleMessages(msgIterable);

            }

            protected void handleMessages(Iterable<Msg> msgIterable) {
                List<Msg> msgList = new ArrayList<>();
                if (msgIterable != null) {
                    for (Msg msg : msgIterable) {
                        msgList.add(msg);
                    }
                }
                view.refreshRecyclerView(msgList);
            }

            @Override
            protected void _onError(String errorMessage) {
                view.refreshError(errorMessage);
            }
        });
    }

    @Override
    public void resetReadState() {
        // Loads all stored messages rather than a page, sets each one as read and writes them back
        // in a single updateMsgList call. When nothing is stored, no update is issued, and errors
        // are ignored.
        model.queryAllMsgList(new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                Iterable<Msg> msgIterable = (Iterable<Msg>) o;
                handleMessages(msgIterable);

            }

            protected void handleMessages(Iterable<Msg> msgIterable) {
                List<Msg> msgList = new ArrayList<>();
                if (msgIterable != null) {
                    for (Msg msg : msgIterable) {
                        msg.setIsRead(true);
                        msgList.add(msg);
                    }
                }
                if (msgList.size() > 0) {
                    model.updateMsgList(msgList);
                }
            }

            @Override
            protected void _onError(String errorMessage) {
            }
        });
    }

    @Override
    public void deleteAllMsgList() {
        // Deletion goes straight to the model without a subscriber, so the view gets no callback
        // here.
        model.deleteAllMsgList();
    }

    @Override
    public void unSubscribe() {
        model.unSubscribe();
    }
}
