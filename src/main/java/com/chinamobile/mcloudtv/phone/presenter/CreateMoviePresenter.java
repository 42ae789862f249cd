/*
 * Requests a playback URL for a video content item and reports the result to the view.
 * getFileWatchURL checks connectivity, then lets the model fetch the URL and maps the reply.
 * Result code "0" passes the whole response to getFileWatchUrlSuc, and any other code is passed as
 * the failure tip. A missing response, a missing result or a transport error all produce
 * getFileWatchUrlFailed with an empty string.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.phone.contract.CreateMovieContract;
import com.chinamobile.mcloudtv.phone.model.CreateMovieModel;

public class CreateMoviePresenter implements CreateMovieContract.presenter {
    private Context mContext;
    private CreateMovieContract.view view;
    private CreateMovieModel model;

    public CreateMoviePresenter(Context context, CreateMovieContract.view view) {
        mContext = context;
        this.view = view;
        model = new CreateMovieModel(context);
    }

    /**
     * 获取视频的播放视频的地址
     */
    @Override
    public void getFileWatchURL(String catalogId, String contentId, String shareId) {
        // Offline, the request is skipped and only showNotNetView is called.
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        model.getFileWatchURL(catalogId, contentId, shareId, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                handleWatchUrlRsp((GetFileWatchURLRsp) object);
            }

            protected void handleWatchUrlRsp(GetFileWatchURLRsp rsp) {
                // The empty string is the tip for every failure that has no server result code.
                // Server failures pass their code instead; for example, a result code of "1"
                // reaches the view as the string "1".
                if (rsp == null || rsp.getResult() == null) {
                    view.getFileWatchUrlFailed("");
                    return;
                }

                Result result = rsp.getResult();
                if ("0".equals(result.getResultCode())) {
                    view.getFileWatchUrlSuc(rsp);
                } else {
                    String failTips = result.getResultCode();
                    view.getFileWatchUrlFailed(failTips);
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                view.getFileWatchUrlFailed("");
            }
        });
    }

    @Override
    public void doUpload(UploadInfoBean uploadInfoBean) {
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        }
    }
}
