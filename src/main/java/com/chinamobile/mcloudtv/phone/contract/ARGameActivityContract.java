/*
 * Declares the two sides of the AR game screen. The presenter queries AR gifts, uploads a gift and
 * reports an event, and the view receives the outcomes along with loading and no-network states.
 * Every presenter method returns void, so results and errors reach the screen only through view
 * callbacks.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface ARGameActivityContract {
    interface view extends BaseView {
        void uploadEventSuc(int code);

        void uploadEventFail(String msg);

        void uploadArGiftSuccess(UploadArGiftRsp rsp);

        void uploadArGiftFail(String msg);

        void showLoadView(String msg);

        void hideLoadingView();

        void showNotNetView();

        void queryArGiftsSuc(QueryArGiftsRsp rsp);

        /**
         * Unlike uploadArGiftFail, a failed gift query carries no message.
         */
        void queryArGiftsFail();


    }


    interface presenter extends BasePresenter {
       /**
        * begin and limit bound which slice of the gift list is requested for the given account and
        * cloud.
        */
       void queryArGifts(String account,String cloudId,String channel,int begin,int limit);

        void uploadEvent(String activityId, String itemId, String account, String guid, int status, String version);

        /**
         * The caller builds the whole request bean, whereas uploadEvent takes its fields one by
         * one.
         */
        void uploadArGift(UploadArGiftReq req);
    }
}
