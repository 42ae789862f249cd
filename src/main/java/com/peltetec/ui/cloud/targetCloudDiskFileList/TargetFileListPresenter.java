/*
 * Fetches one page of a folder's files from the server and passes the result to the view. fileList
 * wraps its arguments, with Const.SIGN_LOGIN, in FileListParams for a JSON-RPC request named
 * "fileListToHeAlbum", sends it through RetrofitHelper's API and applies RxUtil's scheduler and
 * result transformers. The resulting subscription is handed to addSubscribe from RxPresenter.
 */
package com.peltetec.ui.cloud.targetCloudDiskFileList;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.params.FileListParams;
import com.peltetec.utils.Const;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

public class TargetFileListPresenter extends RxPresenter<TargetFileListContract.View> implements TargetFileListContract.Presenter {

    @Override
    public void fileList(String cloudTokenId, String fileId, String filePath, int pageCount, int pageIndex, String  source,int cloudDiskType) {
        JsonRPCRequest request = JsonRPCRequest.create("fileListToHeAlbum", new FileListParams(Const.SIGN_LOGIN,cloudTokenId, fileId,filePath,pageCount,pageIndex,source,cloudDiskType));
         Disposable subscription = RetrofitHelper.getInstance()
                .getPelteTecApi()
                .fileList(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<CloudFilesPage>() {
                    @Override
                    public void onNext(CloudFilesPage filesPage) {
                        deliverPage(filesPage);
                    }

                    private void deliverPage(CloudFilesPage filesPage) {
                        // A successful page goes straight to the view; paging and sorting are
                        // handled by the fragment.
                        mView.showCloudFilePage(filesPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported as a null page, which the fragment reads as failure
                        // and resolves by its hasMorePages state.
                        mView.showCloudFilePage(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addSubscribe(subscription);
    }

}
