/*
 * Submits user feedback text through FeedbackModel and reports the outcome to FeedbackView. When
 * offline it reports failure with an empty message and shows a no-internet message; otherwise the
 * parsed response decides between setFeedbacksuccess and setFeedbackFail.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.FeedbackRsp;
import com.chinamobile.mcloudtv.phone.contract.FeedbackContract;
import com.chinamobile.mcloudtv.phone.model.FeedbackModel;
import com.chinamobile.mcloudtv.phone.view.FeedbackView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

public class FeedBackPreseter implements FeedbackContract.presenter {
    private FeedbackView feedbackView;
    private Context mContext;
    private FeedbackModel feedbackModel;

    public FeedBackPreseter(Context context, FeedbackView view) {
        mContext = context;
        feedbackView = view;
        feedbackModel = new FeedbackModel();
    }

    @Override
    public void setFeedback(String text, String numString) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            // The view is told of failure with an empty message before the no-internet message is
            // shown, so it can reset its state without having a server description.
            feedbackView.setFeedbackFail("");
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
        } else {
            feedbackModel.setFeedback(text, numString, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    FeedbackRsp rsp = (FeedbackRsp) response;
                    handleFeedback(rsp);
                }

                @Override
                protected void _onError(String message) {
                    // Transport errors pass the handler's message straight to setFeedbackFail,
                    // unlike server failures, which pass the result description.
                    feedbackView.setFeedbackFail(message);
                }

                protected void handleFeedback(FeedbackRsp rsp) {
                    Result result = rsp.getResult();
                    // A result with the success code counts as success, any other code as a
                    // failure; its description is passed to the view. A null result produces no
                    // callback.
                    if (result != null) {
                        if (Result.RESULT_OK.equals(result.getResultCode())) {
                            feedbackView.setFeedbacksuccess(result.getResultDesc());
                        } else {
                            feedbackView.setFeedbackFail(result.getResultDesc());
                        }
                    }
                }
            });
        }
    }
}
