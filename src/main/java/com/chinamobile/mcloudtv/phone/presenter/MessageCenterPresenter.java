/*
 * Fetches the request messages for the message center as soon as the presenter is built and passes
 * the reply's message list to the view. Errors are shown as a long toast and also logged under
 * TAG. queryAlbumDynamic has an empty body.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.phone.contract.MessageCenterContract;
import com.chinamobile.mcloudtv.phone.model.MessageCenterModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 *  消息与中心presenter
 */

public class MessageCenterPresenter implements MessageCenterContract.presenter {

    private MessageCenterModel messageCenterModel;
    private MessageCenterContract.view messageCenterView;
    private Context context;
    private String TAG = "MessageCenterPresenter";

    public MessageCenterPresenter(Context context, MessageCenterContract.view messageCenterView) {
        this.context = context;
        this.messageCenterView = messageCenterView;
        messageCenterModel = new MessageCenterModel();
        // The constructor starts the request itself, so creating the presenter is enough to load
        // the messages, and the view must already be usable when it is passed in.
        queryRequestList();
    }

    @Override
    public void queryRequestList() {
        CommonUtil.getCommonAccountInfo();
        // The model gets null and 1 as its first two arguments. The reply's message list goes
        // straight to the view with no result-code check, and the reply is read without a null
        // check.
        messageCenterModel.queryRequestList(null, 1, new RxSubscribeWithCommonHandler(context) {
            protected void onSuccess(QueryRequestListRsp queryRequestListRsp) {
                messageCenterView.setInvitationMessage(queryRequestListRsp.getRequestMessageList());
            }

            @Override
            protected void _onNext(Object obj) {
                onSuccess((QueryRequestListRsp) obj);
            }

            @Override
            protected void _onError(String message) {
                MessageHelper.showInfo(context, message, Toast.LENGTH_LONG);
                TvLogger.e(TAG, message);
            }
        });
    }

    @Override
    public void queryAlbumDynamic() {

    }
}
