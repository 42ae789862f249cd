/*
 * Binds a hard disk in two network steps. First a JSON-RPC grant call returns a URL, then a
 * request to that URL returns the status that decides the outcome. Both subscriptions go through
 * addSubscribe and the shared scheduler transformer. Every failure or final answer hides the
 * view's progress before it is reported.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.net.response.HttpResult;
import com.peltetec.params.GrantParams;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

public class AddHardPresenter extends RxPresenter<AddHardContract.View> implements AddHardContract.Presenter {
    @Override
    public void grantHardDisk(String cloudCode, String hardNumber) {
        // The method name grant and the login sign constant are sent with the cloud code and the
        // number; handleResult then unwraps the reply to its String payload, which here is the
        // status URL.
        JsonRPCRequest req = JsonRPCRequest.create("grant", new GrantParams(cloudCode, hardNumber, Const.SIGN_LOGIN));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().grant(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult()).subscribeWith(new ResourceSubscriber<String>() {
                    @Override
                    public void onNext(String url) {
                        // Progress stays up here, and the second request hides it when it ends.
                        grantHardDiskStatus(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure before a URL arrives ends the flow here, so the second
                        // request never starts.
                        mView.hideProgress();
                        mView.showError(ExceptionHelper.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void grantHardDiskStatus(String url) {

        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().getUrl(url)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new ResourceSubscriber<HttpResult<String>>() {
                    @Override
                    public void onNext(HttpResult<String> body) {
                        mView.hideProgress();
                        // Status 1 counts as success; any other value shows the server's message
                        // as an error.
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
