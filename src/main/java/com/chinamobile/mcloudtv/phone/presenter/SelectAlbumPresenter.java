/*
 * Loads the photos of one cloud album, identified by its ID and album type, and passes the
 * response or a failure to the SelectAlbumContract view. If the device is offline, the view's
 * noNetWork callback is called instead and no query is made.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.phone.contract.SelectAlbumContract;
import com.chinamobile.mcloudtv.phone.model.SelectAlbumModel;
import com.huawei.familyalbum.core.logger.TvLogger;

public class SelectAlbumPresenter implements SelectAlbumContract.presenter {
    private Context context;
    private SelectAlbumContract.view view;
    private SelectAlbumModel model;

    public SelectAlbumPresenter(Context context, SelectAlbumContract.view view) {
        this.context = context;
        this.view = view;
        this.model = new SelectAlbumModel();
    }

    /**
     * 根据相册的id 获取该相册下的照片
     */
    @Override
    public void queryCloudPhotoInfo(String albumId, int albumType) {
        // Offline, the view gets noNetWork and neither the success nor the failure callback.
        if (!model.isNetWorkConnected(context)) {
            view.noNetWork();
        } else {
            model.queryAlbumCloud(albumId, albumType, new RxSubscribeWithCommonHandler(context) {

                @Override
                protected void _onNext(Object o) {
                    handleCloudPhotoRsp((QueryCloudPhotoRsp) o);
                }

                protected void handleCloudPhotoRsp(QueryCloudPhotoRsp response) {

                    TvLogger.d("查询相册成功" + response);
                    // The whole response is handed to the view unfiltered. It is logged first.
                    view.onQueryCloudPhotoInfoSuccess(response);

                }

                @Override
                protected void _onError(String status) {
                    TvLogger.d("查询相册失败" + status);
                    // Every transport error ends here; the status is logged but not passed to the
                    // view.
                    view.onQueryCouldPhotoInfoFail();
                }
            });
        }
    }
}
