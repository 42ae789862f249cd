/*
 * Fetches one page of time templates for the current family cloud and passes them to the list
 * view. queryTimeTemplate calls showNotNetView and returns when offline. Otherwise it reads the
 * cloud ID and asks the model for the page. A response with result code "0" delivers the total
 * count and the template list to the view.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.phone.contract.PhoneRememberAlbumListContract;
import com.chinamobile.mcloudtv.phone.model.PhoneRememberAlbumListModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class PhoneRememberAlbumListPresenter {
    private PhoneRememberAlbumListModel model;
    private PhoneRememberAlbumListContract.View view;
    private Context mContext;

    public PhoneRememberAlbumListPresenter(Context mContext, PhoneRememberAlbumListContract.View view) {
        this.mContext = mContext;
        this.view = view;
        model = new PhoneRememberAlbumListModel();

    }

    public void queryTimeTemplate(final int pageIndex) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        // With no family cloud the call ends without touching the view, so the view keeps whatever
        // state it already had.
        if (CommonUtil.getFamilyCloud() != null) {
            String cloudID = CommonUtil.getFamilyCloud().getCloudID();
            model.queryTimeTemplate(cloudID, pageIndex, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    QueryTimeTemplateRsp queryTimeTemplate = (QueryTimeTemplateRsp) o;
                    handleTimeTemplate(queryTimeTemplate);
                }

                protected void handleTimeTemplate(QueryTimeTemplateRsp queryTimeTemplate) {
                    TvLogger.d("queryTimeTemplateRsp-->" + queryTimeTemplate);
                    // Any code other than "0" is handed to _onError with a fixed message instead
                    // of reaching the success method.
                    if ("0".equals(queryTimeTemplate.getResult().getResultCode())) {
                        // Unlike the detail presenter, the page index is not passed back, so the
                        // view has to remember which page it asked for.
                        view.getTimeContentListSuccess(queryTimeTemplate.getTotalCount(), queryTimeTemplate.getTimeTemplateList());
                    } else {
                        _onError("请求失败");
                    }
                }

                @Override
                protected void _onError(String errorMessage) {

                }
            });
        }

    }
}
