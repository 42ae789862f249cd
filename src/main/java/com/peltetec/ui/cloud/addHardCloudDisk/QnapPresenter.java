/*
 * Handles the two asynchronous steps of QR binding: asking for the camera permission and posting
 * the scanned code. Permission answers call back into the view as grantedPermission or as an error
 * toast. The bind result is read from the server's status field. Only the bind request is
 * registered with addSubscribe and passed through the shared scheduler transformer.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import android.Manifest;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.net.response.HttpResult;
import com.peltetec.params.GrantScanBindHDParams;
import com.peltetec.utils.Const;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.subscribers.ResourceSubscriber;

public class QnapPresenter extends RxPresenter<QnapContract.View> implements QnapContract.Presenter {

    @Override
    public void checkPermissions(RxPermissions rxPermissions) {
        // RxPermissions emits one Boolean for the single requested permission: true when it is
        // granted, false when it is denied.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new ResourceObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        handlePermissionResult(granted);
                    }

                    public void handlePermissionResult(Boolean isGranted){
                        if (isGranted) {
                            mView.grantedPermission();
                        } else {
                            mView.showError("需要摄像头权限哦~");
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // An error from the permission request is treated the same as a denial.
                        mView.showError("需要摄像头权限哦~");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void grantScanBindHD(String cloudCode, String result) {
        // The scanned string is sent as it is, with the cloud code and the login sign constant;
        // unlike the hard-disk flow, there is no second URL step.
        GrantScanBindHDParams grantScanBindHDParams = new GrantScanBindHDParams(cloudCode, result, Const.SIGN_LOGIN);
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().grantScanBindHD(grantScanBindHDParams)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new ResourceSubscriber<HttpResult<String>>() {
                    @Override
                    public void onNext(HttpResult<String> body) {
                        mView.hideProgress();
                        // Status 1 means the disk is bound; other statuses show the server
                        // message. In both cases progress is hidden first.
                        if (body.getStatus() == 1){
                            mView.grantSucceed(body.getMessage());
                        } else {
                            mView.showError(body.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideProgress();
                        mView.showError(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
