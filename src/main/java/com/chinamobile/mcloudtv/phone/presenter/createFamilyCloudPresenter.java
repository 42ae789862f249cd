/*
 * Creates a family cloud by name through CreateFamilyCloudModel and drives the loading view and
 * toasts from the result. A network check runs first; offline shows the no-network view and stops
 * before the loading view appears. Every response path hides the loading view, then picks a toast
 * or view callback by result code. Code "0" shows a success toast and passes the whole response to
 * the view. Unlisted codes and null responses end in the generic create-fail toast.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.contract.CreateFamilyCloudContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.CreateFamilyCloudModel;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class createFamilyCloudPresenter implements CreateFamilyCloudContract.presenter {
    private CreateFamilyCloudView view;
    private CreateFamilyCloudModel model;
    private Context mContext;

    public createFamilyCloudPresenter(CreateFamilyCloudView view, Context mContext) {
        this.view = view;
        this.model = new CreateFamilyCloudModel();
        this.mContext = mContext;
    }

    /**
     * 创建家庭云
     *
     * @param familyName
     */
    @Override
    public void createFamilyCloud(final String familyName) {
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        view.showLoadView();
        // The loading view is shown before this call, and both the response handler and _onError
        // hide it.
        model.CreateFamilyCloud(familyName, 0, new RxSubscribeWithCommonHandler(mContext) {

            @Override
            protected void _onNext(Object o) {
                CreateFamilyCloudRsp createFamilyCloudRsp = (CreateFamilyCloudRsp) o;
                handleCreateFamilyCloudRsp(createFamilyCloudRsp);
            }

            protected void handleCreateFamilyCloudRsp(CreateFamilyCloudRsp createFamilyCloudRsp) {
                TvLogger.d(createFamilyCloudRsp);
                view.hideLoadingView();
                // A null response is routed to _onError, which hides the loading view a second
                // time and shows the failure toast.
                if (createFamilyCloudRsp == null) {
                    _onError("createFamilyCloudRsp is a null");
                    return;
                }
                Result result = createFamilyCloudRsp.getResult();
                // A null result returns with no toast or view callback; the loading view is
                // already hidden at this point.
                if (result == null) {
                    return;
                }
                if ("0".equals(result.getResultCode())) {
                    CustomToast.show(mContext, R.string.create_photo_album_create_family_success,R.drawable.filemusic_ic_downloaded);
                    view.createFamilyCloudSuccess(createFamilyCloudRsp);
                }
                else if (result != null && "1809011503".equals(result.getResultCode())) {
                    view.createFamilyCloudReachedLimit();
                }else if (result != null && "208000412".equals(result.getResultCode())) {
                    CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,R.drawable.filemusic_ic_downloadfailed);
                }else if (result != null && "1809010001".equals(result.getResultCode())) {
                    CustomToast.show(mContext, R.string.create_photo_album_special_characters_cannot_family_names,R.drawable.filemusic_ic_downloadfailed);
                }else if (result != null && "1809012000".equals(result.getResultCode())) {
                    CustomToast.show(mContext, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,R.drawable.filemusic_ic_downloadfailed);
                } else {
                    // Any other code reuses _onError, so the user sees the generic create-fail
                    // toast and the message is logged.
                    _onError("result is a null or resultCode not is 0");
                }
            }

            @Override
            protected void _onError(String message) {
                view.hideLoadingView();
                CustomToast.show(mContext, R.string.create_photo_album_create_fail,R.drawable.filemusic_ic_downloadfailed);
                TvLogger.e("createFamilyCloud", message);
            }
        });
    }

}
