/*
 * Fetches one page of a cloud folder listing through a JSON-RPC call named "fileListToHeAlbum" and
 * hands the result to the view. RxUtil.rxSchedulerHelper sets the threading and handleResult
 * unwraps the response into a CloudFilesPage. The subscription is registered through addSubscribe.
 */
package com.peltetec.ui.cloud.heAlbumList;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.response.HttpResult;
import com.peltetec.params.FileListParams;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

public class HeAlbumListPresenter extends RxPresenter<HeAlbumListContract.View> implements HeAlbumListContract.Presenter{
    @Override
    public void fileList(String tokenId,String fileId,String filePath,int pageSize ,int pageNum,String calledBy,int showHeAlbum) {
        // Const.SIGN_LOGIN goes first, and the remaining arguments follow in the order
        // FileListParams takes them: page size, page number, caller tag, then the album flag.
        JsonRPCRequest request = JsonRPCRequest.create("fileListToHeAlbum",new FileListParams(Const.SIGN_LOGIN,tokenId, fileId,filePath, pageSize,pageNum, calledBy,showHeAlbum));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi()
                .fileList(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<CloudFilesPage>handleResult())
                .subscribeWith(new ResourceSubscriber<CloudFilesPage>() {
                    @Override
                    public void onNext(final CloudFilesPage cloudFilesPage) {
                        // Each page that is emitted goes straight to the view.
                        deliverPage(cloudFilesPage);
                    }

                    void deliverPage(final CloudFilesPage cloudFilesPage) {
                        mView.showCloudFilePage(cloudFilesPage);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any error, whether from the network or from handleResult, reaches the
                        // view as a null page, which the fragment treats as a failed load.
                        mView.showCloudFilePage(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
