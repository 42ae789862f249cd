/*
 * Issues the two network calls of the add-disk screen, the type list and a grant for one soft
 * disk, as JSON-RPC requests through the shared Retrofit API. Both pass through RxUtil's scheduler
 * and result helpers, so each onNext receives the unwrapped data. Successes and errors are
 * reported through mView.
 */
package com.peltetec.ui.cloud.addCloudDisk;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.CloudType;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.params.GrantParams;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

public class AddCloudDiskPresenter extends RxPresenter<AddCloudDiskContract.View> implements AddCloudDiskContract.Presenter {

    @Override
    public void getCloudTypeList() {
        // The cloudTypes method takes no parameters.
        JsonRPCRequest request = JsonRPCRequest.create("cloudTypes");
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().getCloudTypeList(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCloudTypes((CloudType) o);
                    }

                    public void handleCloudTypes(CloudType cloudType){
                        // A null CloudType is passed on as is; the view handles it by only
                        // stopping the refresh.
                        mView.showCloudTypeList(cloudType);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only showError is called here, and the view's showError also stops the
                        // refresh indicator.
                        mView.showError(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void addAddSoftDisk(GroupAuthCloudDisk groupAuthCloudDisk) {
        // Kept final so the callback can hand the same disk back to the view together with its
        // URL.
        final GroupAuthCloudDisk disk = groupAuthCloudDisk ;
        // The disk's code, sent with Const.SIGN_LOGIN, identifies what is granted.
        JsonRPCRequest request = JsonRPCRequest.create("grant", new GrantParams(groupAuthCloudDisk.getCloudCode(),Const.SIGN_LOGIN));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().grant(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The unwrapped result of grant is the authorization URL string.
                        handleAuthUrl((String) o);
                    }

                    public void handleAuthUrl(String url){
                        // Progress is hidden on both success and failure before the view acts.
                        mView.hideProgress();
                        mView.cloudDiskAuthUrl(disk,url);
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
