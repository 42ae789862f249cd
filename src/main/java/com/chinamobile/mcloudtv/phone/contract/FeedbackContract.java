/*
 * Pairs a presenter that sends feedback content together with a phone number with a view that is
 * told of success through a String result, or of failure through a String code.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 意见反馈
 */

public interface FeedbackContract {
    interface presenter extends BasePresenter {

        void setFeedback(String content,String phoneNumber);
    }

    interface view extends BaseView {

        void setFeedbacksuccess(String result);

        void setFeedbackFail(String code);

    }
}
