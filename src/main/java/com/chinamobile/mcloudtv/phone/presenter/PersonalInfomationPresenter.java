/*
 * Handles the personal information page: starting a picture upload, saving user info or a
 * nickname, and loading user info. Every public method first checks connectivity, and when offline
 * it only shows a no_internet toast through MessageHelper without calling the view. Uploads are
 * queued through FamilyAlbumUploader after earlier UploadManager records for the same UID are
 * deleted. Profile changes go through PersonalInfomationModel or ModifyNameModel with
 * RxSubscribeWithCommonHandler subscribers, and their outcomes reach PersonalInfomationView as
 * success or fail callbacks. Loaded user info is also cached in SharedPrefManager.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.weldabex.updownloadlib.upload.UploadManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.PersonalinfomationContract;
import com.chinamobile.mcloudtv.phone.model.ModifyNameModel;
import com.chinamobile.mcloudtv.phone.model.PersonalInfomationModel;
import com.chinamobile.mcloudtv.phone.view.PersonalInfomationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

/**
 * @类描述:个人信息页Presenter,处理个人信息页面的操作
 */

public class PersonalInfomationPresenter implements PersonalinfomationContract.presenter {
    private Context mContext;    //上下文对象
    private PersonalInfomationView view;    //个人信息的页面布局视图
    private PersonalInfomationModel model;    //个人信息的model
    /**
     * Used only by `setUserNickNameInfo`; `setUserInfo` and `getUserInfo` go through `model`.
     */
    private ModifyNameModel modifyNameModel;

    /**
     * Both models are created here, so every method can be called right after construction.
     */
    public PersonalInfomationPresenter(Context mContext, PersonalInfomationView view) {
        this.mContext = mContext;
        this.view = view;
        model = new PersonalInfomationModel();
        modifyNameModel = new ModifyNameModel();
    }


    /**
     * 上传文件
     */
    @Override
    public void getUploadFile(String cloudId, long size, long Date, String name, String photoUid,
                              String categoryId, String filePath, String catalogId, String catalogType) {
        // The `cloudId`, `size`, `Date`, `name` and `photoUid` arguments are not read; the upload
        // is described only by the path, the category and catalog arguments, and the current
        // family cloud.
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
        } else {
            // The arguments shift fields: `categoryId` becomes the photo id, `catalogId` the
            // category id and `catalogType` the photo type. The bean's catalog type is always set
            // to 4.
            FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            uploadInfoBean.setFilePath(filePath);
            uploadInfoBean.setPhotoId(categoryId);
            uploadInfoBean.setCategoryId(catalogId);
            uploadInfoBean.setPhotoType(catalogType);
            uploadInfoBean.setCatalogType(4);
            // Without a family cloud the cloud id and target name are empty: the picture goes to
            // the user's own space.
            uploadInfoBean.setCloudID(CommonUtil.getCloudId());
            uploadInfoBean.setTargetName(CommonUtil.getFamilyCloud() == null ? "" : CommonUtil.getFamilyCloud().getCloudName());
            //删除之前旧任务
            UploadManager.getInstance().deleteUploadInfoAllByUID(categoryId + catalogId);
            // Records whose UID is `categoryId` followed by `catalogId` were just deleted (for
            // "p1" and "c9", the UID "p1c9"). The new task therefore starts without an earlier
            // record under that UID.
            FamilyAlbumUploader.getInstance().startUpload(uploadInfoBean);
        }
    }


    @Override
    public void setUserInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
        } else {
            model.setUserInfo(account, nickname, imageId, defaultHeadPicture, notify, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleSetUserInfo((SetUserInfoRsp) o);
                }

                @Override
                protected void _onError(String message) {
                    view.setUserInfoSuccess(mContext.getResources().getString(R.string.failure));
                }
                // Code "1809012000" only shows the sensitive-word toast on the application
                // instance and leaves the view untouched. "0" reports the success string. Any
                // other code, a null result, or a request error reports the failure string, and
                // all of these go through `setUserInfoSuccess`.
                protected void handleSetUserInfo(SetUserInfoRsp setUserInfoRsq){
                    Result result = setUserInfoRsq.getResult();
                    if (result != null) {
                        if ("1809012000".equals(result.getResultCode())) {
                            MessageHelper.showInfo(BootApplication.getInstance(), R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                        } else if ("0".equals(result.getResultCode())) {
                            view.setUserInfoSuccess(mContext.getResources().getString(R.string.success));
                        } else {
                            view.setUserInfoSuccess(mContext.getResources().getString(R.string.failure));
                        }
                    } else {
                        view.setUserInfoSuccess(mContext.getResources().getString(R.string.failure));
                    }
                }
            });

        }
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo(GetUserInfoReq phoneReq) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
        } else {
            model.getUserInfo(phoneReq, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleUserInfo((GetUserInfoRsp) o);
                }

                @Override
                protected void _onError(String message) {
                    view.getUserInfoFail(mContext.getResources().getString(R.string.get_userinfo_success));
                }
                // Same checks as a first-page load: a non-null result, a non-empty code equal to
                // "0", and at least one UserInfo, of which only the first is used. Only user_space
                // and user_info are stored, not the name or image keys. A null result calls
                // neither view callback.
                protected void handleUserInfo(GetUserInfoRsp getUserInfoRsq) {
                    Result result = getUserInfoRsq.getResult();
                    Log.e("woyaokk","result:"+result);
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultDesc = result.getResultDesc();
                        if (!StringUtil.isEmpty(resultCode)) {
                            if (resultCode.equals("0")) {
                                List<UserInfo> userInfoList = getUserInfoRsq.getUserInfoList();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    UserInfo userInfo = userInfoList.get(0);
                                    SharedPrefManager.putObject("user_space", getUserInfoRsq.getServiceDiskInfo());
                                    SharedPrefManager.putObject("user_info", userInfo);
                                    view.getUserInfoSuccess(userInfo);
                                }else {
                                    view.getUserInfoFail(mContext.getResources().getString(R.string.get_userinfo_success));
                                }
                            } else {
                                view.getUserInfoFail(mContext.getResources().getString(R.string.get_userinfo_success));
                            }
                        } else {
                            view.getUserInfoFail(mContext.getResources().getString(R.string.get_userinfo_success));
                        }
                    }
                }
            });
        }
    }


    /**
     * 设置用户昵称
     */
    @Override
    public void setUserNickNameInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify) {
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
        } else {
            modifyNameModel.setUserInfo(account, nickname, imageId, defaultHeadPicture, notify, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleNickName((SetUserInfoRsp) o);
                }
                @Override
                protected void _onError(String message) {
                    view.setUserInfoFail(mContext.getResources().getString(R.string.modify_photo_album_modify_album_fail));
                }
                // A null result falls through to the final branch and reports the failure string.
                // "0" goes to `setUserNameInfoSuccess`, while "1809012000" and every other code go
                // to `setUserInfoFail`, the former with the sensitive-word text.
                protected void handleNickName(SetUserInfoRsp setUserInfoRsq) {
                    Result result = setUserInfoRsq.getResult();
                    if (result != null && result.getResultCode().equals("0")) {
                        view.setUserNameInfoSuccess(mContext.getResources().getString(R.string.modify_photo_album_modify_album_succese));
                    }else if(result != null && "1809012000".equals(result.getResultCode())) {
                    view.setUserInfoFail(mContext.getResources().getString(R.string.create_photo_album_input_content_contain_sensitive_word_please_retry));
                    }else {

                        view.setUserInfoFail(mContext.getResources().getString(R.string.modify_photo_album_modify_album_fail));

                    }
                }
            });
        }
    }


}
