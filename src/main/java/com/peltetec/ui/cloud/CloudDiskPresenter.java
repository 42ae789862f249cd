/*
 * Runs the network calls behind the cloud-disk screen: a password login, loading the list of
 * authorized disks, and revoking one grant. Each call is built as a JSON-RPC request, sent through
 * the shared Retrofit API and registered via addSubscribe. Results reach the view only through
 * mView callbacks. The login path decodes the raw JsonRPCResponse itself and turns a transport
 * error, a non-1 status or an unexpected shape into an ApiException. The list call relies on
 * RxUtil.handleResult to hand over the unwrapped list.
 */
package com.peltetec.ui.cloud;

import android.text.TextUtils;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.User;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ApiException;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.net.response.HttpResult;
import com.peltetec.net.response.JsonRPCResponse;
import com.peltetec.params.CancelGrantParams;
import com.peltetec.utils.Const;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

import org.reactivestreams.Publisher;

public class CloudDiskPresenter extends RxPresenter<CloudDiskContract.View> implements CloudDiskContract.Presenter{

    @Override
    public void loginForHeAlbum(String email, String pwd, boolean quickLogin) {
        // Copied into a final local so the anonymous subscriber can pass the same flag to both the
        // success and the failure callback.
        final boolean isQuickLogin = quickLogin;
        // The parameters are positional: email first, then password.
        JsonRPCRequest request = JsonRPCRequest.create("loginForHeAlbum", new Object[]{email, pwd});
        // Because observeOn comes before flatMap, the response decoding and every subscriber
        // callback run on the Android main thread, so the mView calls are made on the UI thread.
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().loginForHeAlbum(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<JsonRPCResponse, Publisher<User>>() {
                    @Override
                    public Publisher<User> apply(final JsonRPCResponse response) throws Exception {
                        Flowable<User> flowable ;
                        // The checks run in a fixed order: the error field, then the result, then
                        // neither, so a response carrying both error and result is treated as an
                        // error.
                        if (response.getError()!=null){//请求失败
                            String errorString = response.getError().getMessage();
                            if (!TextUtils.isEmpty(errorString)){
                                // Keeps the second '||'-separated segment, so 'E12||Password
                                // wrong' becomes 'Password wrong'; an empty message is passed on
                                // as an empty string.
                                errorString = errorString.split("\\|\\|")[1];
                            }else{
                                errorString = "";
                            }
                            // Code -1 marks failures that carry no server status.
                            flowable = Flowable.error(new ApiException(-1,errorString));
                        }else if (response.getResult()!=null){//请求成功
                            // Only status 1 counts as success; any other status is reported with
                            // the server's own status and message, because data may then be null.
                            if (response.getResult().getStatus()==1){
                                //服务成功，data数据是正常的
                                flowable = Flowable.create(new FlowableOnSubscribe<User>() {
                                    @Override
                                    public void subscribe(FlowableEmitter<User> e) throws Exception {
                                        try {
                                            // Any exception from this cast or from writing cloudId
                                            // is caught and emitted through onError, so the
                                            // subscriber's failure path handles it.
                                            User user = (User) response.getResult().getData();
                                            // The server returns the cloud id in the result's file
                                            // field rather than inside data, so it is copied onto
                                            // the User before emission.
                                            String cloudId = response.getResult().getFile();
                                            user.cloudId = cloudId ;
                                            e.onNext(user);
                                            e.onComplete();
                                        } catch (Exception ex) {
                                            e.onError(ex);
                                        }
                                    }
                                },BackpressureStrategy.BUFFER);
                            }else{
                                //服务失败，data数据可能为null
                                flowable = Flowable.error(new ApiException(response.getResult().getStatus(),response.getResult().getMessage()));
                            }
                        }else{
                            //意外的结果
                            flowable = Flowable.error(new ApiException(-1,response.toString()));
                        }
                        return flowable;
                    }
                })
                .subscribeWith(new ResourceSubscriber() {
                    @Override
                    public void onNext(Object o) {//登录成功
                        // The cast is unchecked because the subscriber is raw, but the flatMap
                        // above only emits User.
                        handleLoginSuccess((User) o);
                    }

                    public void handleLoginSuccess(User user){
                        //关闭进度条
                        mView.hideProgress();
                        mView.showLoginSucceed(user,isQuickLogin);
                    }

                    @Override
                    public void onError(Throwable t) {// 显示异常
                        // ExceptionHelper.handleException turns the throwable into the text shown.
                        // Progress is hidden after the failure is shown, while the success path
                        // hides it first.
                        mView.showLoginFailed(ExceptionHelper.handleException(t),isQuickLogin);
                        //关闭进度条
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void requestAuthCloudDiskList() {
        // Const.SIGN_LOGIN is the only parameter.
        JsonRPCRequest request = JsonRPCRequest.create("myCloud", Const.SIGN_LOGIN);

        // handleResult is composed after the scheduler helper, and the subscriber's
        // List<AuthCloudDisk> type shows that onNext receives the unwrapped data rather than the
        // raw response.
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().myCloud(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<List<AuthCloudDisk>>() {
                    @Override
                    public void onNext(List<AuthCloudDisk> authCloudDisks) {
                        //到手网盘列表数据
                        mView.showAuthCloudDisksSucceed(authCloudDisks);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.showAuthCloudDisksFailed(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void cancelGrant(String id) {
        // The grant id and Const.SIGN_LOGIN travel together in CancelGrantParams.
        JsonRPCRequest request = JsonRPCRequest.create("cancelGrant", new CancelGrantParams(id,Const.SIGN_LOGIN));
        // There is no handleResult here, so onNext receives the raw HttpResult; its content is not
        // inspected, and any delivered response is treated as success.
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().cancelGrant(request)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new ResourceSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCancelResult((HttpResult<String>) o);
                    }

                    public void handleCancelResult(HttpResult<String> response){
                        //关闭进度条
                        mView.hideProgress();
                        // The view is asked to reload the list instead of removing the item
                        // locally.
                        mView.refreshAuthCloudDiskList();
                    }

                    @Override
                    public void onError(Throwable t) {
                        //关闭进度条
                        mView.hideProgress();
                        // Progress is hidden on both outcomes before anything else is shown.
                        mView.showError(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
