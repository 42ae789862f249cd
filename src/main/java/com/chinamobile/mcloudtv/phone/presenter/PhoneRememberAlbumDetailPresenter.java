/*
 * Loads one page of content for a time template in the current family cloud and hands it to the
 * detail view. queryTemplateContent checks connectivity, reads the cloud ID from CommonUtil's
 * family cloud and passes it to the model with the page index and template ID. The subscriber
 * turns the response into either a success call on the view, carrying the page index, total count
 * and content list, or a failure call.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.phone.contract.PhoneRememberAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.model.PhoneRememberAlbumDetailModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class PhoneRememberAlbumDetailPresenter {

    private PhoneRememberAlbumDetailModel detailModel;
    private PhoneRememberAlbumDetailContract.View view;
    private Context mContext;

    public PhoneRememberAlbumDetailPresenter(Context mContext, PhoneRememberAlbumDetailContract.View view) {
        this.mContext = mContext;
        this.detailModel = new PhoneRememberAlbumDetailModel();
        this.view = view;
    }


    public void queryTemplateContent(final String timeTemplateId, final int pageIndex) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        // If no family cloud is set, the method returns without calling the view, so the view gets
        // neither a success nor a failure callback.
        if (CommonUtil.getFamilyCloud() != null) {
            String cloudID = CommonUtil.getFamilyCloud().getCloudID();
            detailModel.queryTemplateContent(cloudID, pageIndex, timeTemplateId, -1, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    QueryTemplateContentRsp queryTemplateContentRsp = (QueryTemplateContentRsp) o;
                    handleTemplateContent(queryTemplateContentRsp);
                }

                protected void handleTemplateContent(QueryTemplateContentRsp queryTemplateContentRsp) {
                    TvLogger.d(queryTemplateContentRsp);
                    // Only result code "0" counts as success; any other code is routed through
                    // _onError, so server rejections and transport errors both end in the same
                    // getAIContentInfoListFailure call.
                    if ("0".equals(queryTemplateContentRsp.getResult().getResultCode())) {
                        // pageIndex is echoed back from the request so the view can tell which
                        // page these items belong to.
                        view.getAIContentInfoListSuccess(pageIndex, queryTemplateContentRsp.getTotalCount(), queryTemplateContentRsp.getTimeContentList());
                    } else {
                        _onError("请求失败");
                    }
                }

                @Override
                protected void _onError(String errorMessage) {
                    view.getAIContentInfoListFailure();
                }
            });
        }


    }
}
