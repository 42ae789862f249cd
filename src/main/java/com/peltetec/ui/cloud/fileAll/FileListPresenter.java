/*
 * Sends the file list and disk list requests as JSON-RPC calls through RetrofitHelper's API and
 * passes each result to the view. Both chains go through RxUtil's scheduler and result helpers,
 * and each subscription is handed to addSubscribe from RxPresenter.
 */
package com.peltetec.ui.cloud.fileAll;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.params.FileListParams;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

public class FileListPresenter extends RxPresenter<FileListContract.View> implements FileListContract.Presenter{

    @Override
    public void fileList(String cloudTokenId, String fileId,String filePath, int pageCount, int pageNum, String tag, int orderType) {
        // The method name fileListToHeAlbum and Const.SIGN_LOGIN go into the request along with
        // the paging, tag and order values exactly as the caller passed them.
        JsonRPCRequest request = JsonRPCRequest.create("fileListToHeAlbum",
                new FileListParams(Const.SIGN_LOGIN,cloudTokenId,fileId,filePath, pageCount,pageNum, tag, orderType));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi()
                .fileList(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<CloudFilesPage>() {
                    @Override
                    public void onNext(CloudFilesPage cloudFilesPage) {
                        mView.showCloudFilePage(cloudFilesPage);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure is reported as a null page without the error text; the view
                        // then chooses between marking load-more failed and showing the empty
                        // view.
                        mView.showCloudFilePage(null);
                    }
                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void getMyCloudDisks() {
        JsonRPCRequest request = JsonRPCRequest.create("myCloud", Const.SIGN_LOGIN);
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi()
                .myCloud(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<List<AuthCloudDisk>>() {
                    @Override
                    public void onNext(List<AuthCloudDisk> o) {
                        // Progress is hidden on both success and error, matching the showProgress
                        // call in onBackupToOtherCloudDisk.
                        mView.hideProgress();
                        mView.showMyCloud(o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideProgress();
                        // ExceptionHelper turns the throwable into display text before it reaches
                        // showError.
                        mView.showError(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
