/*
 * Sends one "moveFile" JSON-RPC request that moves files between two cloud disks and reports the
 * outcome to the view. Unlike the listing call, the response skips RxUtil.handleResult, and onNext
 * does not read the HttpResult. Any emitted result therefore counts as success, and only a stream
 * error counts as failure.
 */
package com.peltetec.ui.cloud.targetCloudDisk;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.net.response.HttpResult;
import com.peltetec.params.MoveFileParams;

import io.reactivex.subscribers.ResourceSubscriber;

public class TargetCloudDiskPresenter extends RxPresenter<TargetCloudDiskContract.View> implements TargetCloudDiskContract.Presenter{
    @Override
    public void moveFile(String sign,String sourceTokenId, String targetTokenId, String fileId, String fileName,
                         String fileType, String filePath,String targetFileId, String targetFileName, String targetFilePath,
                         String sortSize, String size, String mediaType,String parentPath,String moveFlag) {
        // The pipe-joined fields from the activity are forwarded in MoveFileParams order, and the
        // two positions after targetFilePath get empty strings here.
        JsonRPCRequest request = JsonRPCRequest.create("moveFile",new MoveFileParams(sign,sourceTokenId,targetTokenId,
                fileId,fileName,fileType,filePath,targetFileId,targetFileName,targetFilePath,"","",sortSize,size,mediaType, parentPath,moveFlag));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi()
                .moveFile(request)
                .compose(RxUtil.<HttpResult<String>>rxSchedulerHelper())
                .subscribeWith(new ResourceSubscriber<HttpResult<String>>() {
                    @Override
                    public void onNext(final HttpResult<String> httpResult) {
                       handleMoveResult(httpResult);
                    }

                    void handleMoveResult(final HttpResult<String> httpResult) {
                        // Progress is hidden before the success callback so the dialog appears
                        // without the indicator.
                        mView.hideProgress();
                        mView.moveFileSucceed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideProgress();
                        // ExceptionHelper turns the throwable into the message string that the
                        // activity shows as a toast.
                        mView.moveFileFailed(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
