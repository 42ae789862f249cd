/*
 * Creates a family cloud or a photo album through HomeLocalModel and reports the outcome to
 * MainActivity. Both methods check connectivity first and hide the loading view before inspecting
 * a response. Null or non-"0" results go through _onError, which hides the loading view again and
 * calls the activity's failure method.
 */
package com.chinamobile.mcloudtv.phone.home.presenter;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.contract.MainActivityContract;
import com.chinamobile.mcloudtv.phone.home.model.HomeLocalModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class MainActivityPresenter implements MainActivityContract.Presenter {

    private MainActivity mainActivity;
    private HomeLocalModel homeLocalModel;

    public MainActivityPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        homeLocalModel = new HomeLocalModel();
    }

    @Override
    public void createFamilyCloud(String cloudName,boolean isCreate) {

        // Without a connection the activity gets netWorkException(true) and nothing is requested.
        if(!CommonUtil.isNetWorkConnected(mainActivity)){
            mainActivity.netWorkException(true);
            return;
        }

        // The loading view shown here is hidden both in the response handler and in _onError.
        mainActivity.showLoadView();
        homeLocalModel.CreateFamilyCloud(cloudName, 0, new RxSubscribeWithCommonHandler(mainActivity) {
            @Override
            protected void _onNext(Object data) {
                CreateFamilyCloudRsp createFamilyCloudRsp = (CreateFamilyCloudRsp)data;
                handleCreateFamilyCloudRsp(createFamilyCloudRsp);
            }

            // Checks run in order: null response, null result, then result code. Only "0" reaches
            // createFamilyCloudSuccess; every other case ends in createFamilyCloudFail, with the
            // message logged as an error.
            protected  void handleCreateFamilyCloudRsp(CreateFamilyCloudRsp createFamilyCloudRsp){
                TvLogger.d(createFamilyCloudRsp);
                mainActivity.hideLoadingView();
                if(createFamilyCloudRsp == null){
                    _onError("createFamilyCloudRsp is a null");
                    return;
                }
                Result result = createFamilyCloudRsp.getResult();
                if(result == null){
                    _onError("result is a null or resultCode not is 0");
                    return;
                }
                if("0".equals(result.getResultCode())){
                    mainActivity.createFamilyCloudSuccess(createFamilyCloudRsp);
                } else {
                    _onError("result is a null or resultCode not is 0");
                }
            }

            @Override
            protected  void _onError(String error) {
                mainActivity.hideLoadingView();
                mainActivity.createFamilyCloudFail();
                TvLogger.e("createFamilyCloud", error);
            }
        });
    }

    @Override
    public void createPhotoAlbum(String albumName,String shootTime, boolean isCreate) {

        if(!CommonUtil.isNetWorkConnected(mainActivity)){
            mainActivity.netWorkException(true);
            return;
        }
        // The loading view appears only when isCreate is false. The same flag is handed back to
        // the success and failure callbacks, so the activity receives it with the outcome.
        if (!isCreate) {
         mainActivity.showLoadView();
        }
        homeLocalModel.createCloudPhoto(albumName,shootTime,new RxSubscribeWithCommonHandler(mainActivity) {
            @Override
            protected void _onNext(Object data) {

                CreateCloudPhotoRsp createCloudPhotoRsp = (CreateCloudPhotoRsp)data;
                handleCreatePhotoRsp(createCloudPhotoRsp);
            }

            protected void handleCreatePhotoRsp(CreateCloudPhotoRsp createCloudPhotoRsp){
                mainActivity.hideLoadingView();
                // A null response or result goes to _onError. A non-"0" code passes
                // the server's description on to the failure callback.
                if (createCloudPhotoRsp == null || createCloudPhotoRsp.getResult() == null) {
                    _onError("createCloudPhotoRsp or result is a null");
                    return;
                }
                String resultCode = createCloudPhotoRsp.getResult().getResultCode();
                if ("0".equals(resultCode)) {
                    mainActivity.createPhotoAlbumSuccess(createCloudPhotoRsp,isCreate);
                } else {
                    _onError(createCloudPhotoRsp.getResult().getResultDesc());
                }
            }

            @Override
            protected  void _onError(String error) {
                // The failure message is either the fixed text above or the server's result
                // description.
                mainActivity.hideLoadingView();
                mainActivity.createPhotoAlbumFailure(error,isCreate);
            }
        });
    }
}
