/*
 * Drives album creation and template loading for CreatePhotoAlbumView. Both entry points check
 * connectivity first, then show the loading view before calling the model. createPhotoAlbum hides
 * the loading view on every response or error. It then branches on the result code into a limit
 * dialog, a failure with a specific toast, success, a login prompt or a generic failure. Toasts
 * are shown on the application instance, while the dialogs and the login prompt use the
 * presenter's Context.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.phone.contract.CreatePhotoAlbumContract;
import com.chinamobile.mcloudtv.phone.model.CreatePhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.CreatePhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class CreatePhotoAlbumPresenter implements CreatePhotoAlbumContract.presenter{
    private CreatePhotoAlbumView view;
    private Context mContext;
    private CreatePhotoAlbumModel model;

    public CreatePhotoAlbumPresenter(CreatePhotoAlbumView createPhotoAlbumView, Context context) {
        this.view = createPhotoAlbumView;
        this.mContext = context;
        model = new CreatePhotoAlbumModel();
    }

    @Override
    public void loadTemplate() {
        // queryTemplates is called without a callback, so nothing in this presenter hides the
        // loading view or reports the templates.
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        view.showLoadView();
        model.queryTemplates();
    }

    @Override
    public void createPhotoAlbum(String name, String desc, int coverType, String coverUrl, String ownerId) {
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            // setRightBtnActive is called on this offline path and, among the response outcomes,
            // only in the album-limit branch.
            view.setRightBtnActive();
            return;
        }
        view.showLoadView();
        // The name, cover type, cover URL and owner id are forwarded, with a fixed 0 for the
        // remaining argument.
        model.createCloudPhoto(name, coverType, coverUrl, ownerId,0, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                handleCreateRsp((CreateCloudPhotoRsp) object);
            }

            protected void handleCreateRsp(CreateCloudPhotoRsp createCloudPhotoRsp) {
                // The loading view is hidden before branching, so it is gone in every outcome
                // below, including the login prompt. getResult() is dereferenced without a null
                // check, so the response and its result must be non-null here.
                view.hideLoadingView();
                String resultCode = createCloudPhotoRsp.getResult().getResultCode();
                if ("1809010142".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    //超过相册数量限制
                    String familyCloudOwnerId = CommonUtil.getFamilyCloud().getCommonAccountInfo().account;
                    // Owner versus participant is decided by comparing the family cloud's common
                    // account with the current account. An empty owner account always selects the
                    // participant dialog.
                    if (!StringUtil.isEmpty(familyCloudOwnerId) && familyCloudOwnerId.equals(CommonUtil.getCommonAccountInfo().account)) {
                        //拥有人展示
                        DialogUtil.ownerCreateAlbumLimitDialog(mContext);
                    } else {
                        //参与人展示
                        DialogUtil.userCreateAlbumLimitDialog(mContext);
                    }
                    view.setRightBtnActive();
                } else if ("208000412".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    view.createPhotoAlbumFailure();
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                } else if ("1809010001".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    view.createPhotoAlbumFailure();
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_special_characters_cannot_album_names, Toast.LENGTH_LONG);
                } else if ("1809012000".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    view.createPhotoAlbumFailure();
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                } else if ("0".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    view.createPhotoAlbumSuccess(createCloudPhotoRsp);
                    TvLogger.d("mCreatePhotoAlbumModel ",createCloudPhotoRsp.toString());
                } else if("4006".equals(resultCode) || "1809111401".equals(resultCode) || "1809010032".equals(resultCode)|| "1809010036".equals(resultCode)){
                    //登录失败 或者 token_不支持的类型
                    LogUtilsFile.d("showLoginDialogFormTokenFailure", "CreatePhotoAlbumPresenter--createPhotoAlbum");
                    // These four codes only show the login dialog. Unlike the other failures,
                    // createPhotoAlbumFailure is not called and no toast is shown.
                    CommonUtil.showLoginDialogFormTokenFailure(mContext);
                }else {
                    //创建相册失败
                    view.createPhotoAlbumFailure();
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_create_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                // Transport errors are handled like an unrecognised result code: hide the loading
                // view, report failure and show the generic create-failed toast.
                view.hideLoadingView();
                view.createPhotoAlbumFailure();
                MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_create_fail, Toast.LENGTH_LONG);
            }
        });

    }
}
