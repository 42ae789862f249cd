/*
 * Runs a picture-selection screen: it loads an album's content pages, deletes selected contents
 * and fetches a download URL. Each action first checks connectivity through SelectPictureModel and
 * shows the offline view when there is none. Loading and deleting pass
 * RxSubscribeWithCommonHandler subscribers whose results become view calls. The download URL uses
 * an OkGo StringCallback and parses the raw JSON body with Gson. Loading also touches shared state
 * in AlbumDetaiCache, clearing its selection when the first page arrives.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.contract.SelectPictureContract;
import com.chinamobile.mcloudtv.phone.model.SelectPictureModel;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.SelectPictureView;
import com.google.common.collect.Iterators;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SelectPicturePresenter implements SelectPictureContract.presenter {
    private Context mContext;
    private SelectPictureView view;
    private SelectPictureModel pictureModel;

    /**
     * The model is created per presenter; the context and view are kept so every callback can
     * reach them.
     */
    public SelectPicturePresenter(Context mContext, SelectPictureView view) {
        this.mContext = mContext;
        this.view = view;
        pictureModel = new SelectPictureModel();
    }

    /**
     * pageIndex counts from 1; counts and loadMore are passed to the model unchanged, together
     * with two subscribers.
     */
    public void loadContentInfo(AlbumInfo info, int pageIndex, int counts, boolean loadMore) {

        if (!pictureModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // Both subscribers report errors the same way, through loadFail with the handler's
            // message; only the second one turns a successful response into loadSuccess.
            pictureModel.loadContentInfo(info, pageIndex, counts, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    onContentInfoResponse((QueryContentInfoRsp) o);
                }

                protected void onContentInfoResponse(QueryContentInfoRsp rsp) {

                }

                @Override
                protected void _onError(String message) {
                    TvLogger.d("_onError=" + message);
                    view.loadFail(message);
                }
            }, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    onContentInfoResponse((QueryContentInfoRsp) o);
                }

                protected void onContentInfoResponse(QueryContentInfoRsp rsp) {
                    // Only result code "0" reaches the view; any other code in a delivered
                    // response leads to no view call.
                    if (rsp.getResult().getResultCode().equals("0")) {
                        // Page 1 is a fresh load, so the selection cached from an earlier listing
                        // is cleared before new items are shown; later pages keep the current
                        // selection.
                        if (pageIndex == 1) {
                            AlbumDetaiCache.getInstance().clearSelectItem();
                        }
                        view.loadSuccess(rsp.getGetDiskResult().getContentList(), rsp.getGetDiskResult().getContentList().size(), Iterators.size(rsp.getGetDiskResult().getContentList().iterator()), "00019700101000000001/00019700101000000085/" + info.getPhotoID());
                    }
                }

                @Override
                protected void _onError(String message) {
                    TvLogger.d("_onError=" + message);
                    view.loadFail(message);
                }
            }, loadMore);
        }
    }

    /**
     * contentIds, familyCloudId and uploaderId are passed to the model as given.
     */
    public void deleteContents(List<String> contentIds, String familyCloudId, String uploaderId, boolean isDeleteAlbum) {

        if (!pictureModel.isNetWorkConnected(mContext)) {
            // Offline reports a deletion failure as well as the offline view, so the view can
            // leave any pending delete state.
            view.showNotNetView();
            view.photoDeleteFal();
        } else {
            // The deleting state is shown only once the request is actually being sent.
            view.ShowPhotoDeleteing();
            pictureModel.deleteContents(contentIds, familyCloudId, uploaderId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    DeleteContentsRsp deleteContentsRsp = (DeleteContentsRsp) o;
                    onDeleteContentsResponse(deleteContentsRsp);
                }

                protected void onDeleteContentsResponse(DeleteContentsRsp rsp) {
                    // Comparing from the literal side means a null result code counts as failure
                    // instead of throwing.
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        // Success hands back the same contentIds list the caller passed in, with
                        // null as the first argument.
                        view.photoDeleteSuccess(null, contentIds);
                    } else {
                        // Any code other than "0" is routed into _onError, so server rejection and
                        // transport failure both end in photoDeleteFal.
                        _onError("");
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.photoDeleteFal();
                }
            });
        }
    }

    @Override
    public void getDownloadFileUrl(String contentId, String catalogType, String contentCatalogID, final String fileName, final String thumbUrl) {
        if (!pictureModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // Records when the first download phase starts for contentId in
            // BootApplication.downloadFirstTimeList; setFirstEndLog closes that entry once a body
            // has been parsed.
            LogUtilsFile.setFirstStartLog(contentId, "第一阶段开始下载时间", BootApplication.downloadFirstTimeList);
            pictureModel.getDownloadFileUrl(contentId, catalogType, contentCatalogID, 1, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // A null response or body returns silently: the view gets no call and no end
                    // log is written.
                    if (null == response || null == response.body()) {
                        return;
                    } else {
                        Gson gson = new Gson();
                        String rsp = response.body();
                        // The parsed object is then filled with the caller's file name, content id
                        // and thumbnail URL, so the view receives them even if the server body
                        // does not carry them.
                        GetDownloadFileURLRsp downloadFileURLRsp = GsonInstrumentation.fromJson(gson, rsp, GetDownloadFileURLRsp.class);
                        LogUtilsFile.setFirstEndLog(contentId, BootApplication.downloadFirstTimeList);
                        downloadFileURLRsp.setContentName(fileName);
                        downloadFileURLRsp.setContentId(contentId);
                        downloadFileURLRsp.setThumbUrl(thumbUrl);
                        view.getDonwLoadFileUrlSuccess(downloadFileURLRsp);
                        TvLogger.d("获取下载url成功" + downloadFileURLRsp.getResult().getResultCode());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // The loading indicator is hidden before anything else reaches the view.
                    view.hideLoadingView();
                    GetDownloadFileURLRsp downloadFileURLRsp = new GetDownloadFileURLRsp();
                    downloadFileURLRsp.setContentId(contentId);
                    downloadFileURLRsp.setContentName(fileName);
                    downloadFileURLRsp.setThumbUrl(thumbUrl);
                    view.getDonwLoadFileUrlSuccess(downloadFileURLRsp);
                    TvLogger.d("获取下载url失败" + response.body());
                }
            });
        }
    }
}
