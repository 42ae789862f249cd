/*
 * Loads recently uploaded, recommended pictures for a template picker. getRecentAll asks
 * PhoneAIAlbumDetailModel for a TimeSection, which callers can pass back into
 * queryRecentRecommend. queryRecentRecommend checks the context, connectivity and the current
 * family cloud before querying, then reports through getRecentUploadSuccess or
 * getRecentUploadFailure. SelectPictureModel is used here only for its connectivity check.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.phone.contract.SelectTemplatePictureContract;
import com.chinamobile.mcloudtv.phone.model.PhoneAIAlbumDetailModel;
import com.chinamobile.mcloudtv.phone.model.SelectPictureModel;
import com.chinamobile.mcloudtv.phone.view.SelectTemplatePictureView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class SelectTemplatePicturePresenter implements SelectTemplatePictureContract.presenter {
    private Context mContext;
    private SelectTemplatePictureView view;
    private SelectPictureModel pictureModel;
    private PhoneAIAlbumDetailModel aiAlbumDetailModel;

    public SelectTemplatePicturePresenter(Context mContext, SelectTemplatePictureView view) {
        this.mContext = mContext;
        this.view = view;
        pictureModel = new SelectPictureModel();
        aiAlbumDetailModel = new PhoneAIAlbumDetailModel();
    }

    /**
     * Delegates to the model, which defines the time range.
     */
    public TimeSection getRecentAll() {
        return aiAlbumDetailModel.getRecentAll();
    }

    public void queryRecentRecommend(TimeSection timeSection, PageInfo pageInfo) {
        // A null context, or no family cloud in CommonUtil, returns without any view callback;
        // only a missing network is reported to the view.
        if (mContext == null) {
            return;
        }
        if (!pictureModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        if (CommonUtil.getFamilyCloud() == null) {
            return;
        }
        // The cloud id comes from the global family cloud, not from a parameter.
        String cloudID = CommonUtil.getFamilyCloud().getCloudID();

        aiAlbumDetailModel.queryRecommend(cloudID, timeSection, pageInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                QueryRecommendRsp queryRecommendRsp = (QueryRecommendRsp) o;
                onRecentRecommendResponse(queryRecommendRsp);
            }

            protected void onRecentRecommendResponse(QueryRecommendRsp rsp) {
                // A null or empty result code becomes "", so the failure message passed to the
                // view is never null.
                String resultCode = !TextUtils.isEmpty(rsp.getResult().getResultCode()) ? rsp.getResult().getResultCode() : "";
                TvLogger.d(rsp);
                if ("0".equals(rsp.getResult().getResultCode())) {
                    view.getRecentUploadSuccess(rsp);
                } else {
                    // Non-"0" results reuse _onError, so the view sees the result code as the
                    // failure message.
                    _onError(resultCode);
                }
            }

            @Override
            protected void _onError(String message) {
                view.getRecentUploadFailure(message);
            }
        });
    }

}
