/*
 * Runs album queries and photo copy requests for the add-to-other-album screen and reports the
 * outcome to AddToOtherAlbumView. Each public method first asks the model whether the network is
 * connected, then passes the request and an RxSubscribeWithCommonHandler callback to
 * AddToOtherAlbumModel. A response counts as success only when its result code is "0". Any other
 * code is sent to the same _onError path that transport failures use, so the view has a single
 * failure callback to handle.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.phone.contract.AddToOtherAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.AddToOtherAlbumModel;
import com.chinamobile.mcloudtv.phone.view.AddToOtherAlbumView;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class AddToOtherAlbumPresenter implements AddToOtherAlbumContract
        .presenter {
    /**
     * Created once in the constructor and shared by every request this presenter sends. It also
     * provides the connectivity check.
     */
    private AddToOtherAlbumModel model;
    private Context mContext;

    /**
     * Receives every success, failure and loading-indicator callback from the subscribers below.
     */
    private AddToOtherAlbumView albumView;

    public AddToOtherAlbumPresenter(AddToOtherAlbumView albumView, Context context) {
        this.albumView = albumView;
        this.mContext = context;
        model = new AddToOtherAlbumModel();
    }

    /**
     * Loads one page of an album. The caller's position and albumId are passed back unchanged in
     * both the success and failure callbacks, so the view can match the result to the entry that
     * asked for it.
     */
    @Override
    public void queryAlbum(final String albumId, final int position, int pageNum) {
        // With no network, no request is sent. The view gets the failure callback at once and a
        // long toast explains why.
        if (!model.isNetWorkConnected(mContext)) {
            albumView.queryAlbumFail(position);
            MessageHelper.showInfo(mContext, mContext.getResources()
                    .getString(R.string.tip_not_network),
                    Toast.LENGTH_LONG);
            return;
        }
        model.queryAlbum(
                albumId,
                pageNum,
                new RxSubscribeWithCommonHandler<QueryCloudPhotoRsp>(mContext) {

                    @Override
                    protected void _onNext(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                        onAlbumQueried(queryCloudPhotoRsp);
                    }

                    protected void onAlbumQueried(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                        // A non-"0" code is not a success. Calling _onError reuses the failure
                        // handling, so the loading view is hidden on both outcomes.
                        if (queryCloudPhotoRsp.getResult().getResultCode().equals("0")) {
                            TvLogger.d("查询相册成功" + queryCloudPhotoRsp);
                            albumView.hideLoadingView();
                            albumView.queryAlbumSuccess(queryCloudPhotoRsp, position, albumId);
                        } else {
                            _onError("resultcode is not 0");
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        // Failure is reported before the loading view is hidden, whether the
                        // request failed or the result code was rejected.
                        albumView.queryAlbumFail(position);
                        albumView.hideLoadingView();
                        TvLogger.d("查询相册失败" + errorMsg);
                    }
                });
    }

    @Override
    public void addOtherAlbum(List<String> selPhotoIdList, String albumId,
                              CloudPhoto cloudPhoto) {



    }

    /**
     * Copies the selected photos into another album. On success the view is notified and a toast
     * is shown; otherwise the view gets the failing result code or error text.
     */
    public void copyContents(String userId, String destCloudId, final String desPhotoId, String cloudId, List<String> selPhotoIdList) {
        // With no network, the failure is reported with an empty message, and the loading view is
        // never shown.
        if (!model.isNetWorkConnected(mContext)) {
            albumView.onCopytoFail("");
            return;
        }
        // The loading view is shown only after the connectivity check passes, so the early-return
        // path has nothing to hide.
        albumView.showLoadView();
        // The model takes the photo ids as an array, so the list is copied into a String array of
        // the same size. An empty selection produces an empty array.
        model.copyto(userId, destCloudId, desPhotoId, cloudId, selPhotoIdList.toArray(new String[selPhotoIdList.size()]), new RxSubscribeWithCommonHandler<CopyContentsRsp>(mContext) {

            @Override
            protected void _onNext(CopyContentsRsp copyContentsRsp) {
                onCopyResult(copyContentsRsp);
            }

            protected void onCopyResult(CopyContentsRsp copyContentsRsp) {
                // The loading view is hidden before the result code is checked, so it closes on
                // both success and rejection.
                albumView.hideLoadingView();
                if ("0".equals(copyContentsRsp.getResult().getResultCode())) {
                    albumView.onCopytoSuccess();
                    CustomToast.show(mContext, R.string.add_success, R.drawable.filemusic_ic_downloaded);

                } else {
                    // The raw result code becomes the error message passed to onCopytoFail.
                    _onError(copyContentsRsp.getResult().getResultCode());
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                albumView.onCopytoFail(errorMsg);
            }
        });

    }

    /**
     * Same flow as copyContents, but the request goes through copytoEx and names only the source
     * album, the destination album and the cloud id. The success and failure reporting are
     * identical.
     */
    public void copyContentsEx(String srcAlbumId, String dstAlbumId,String cloudId,List<String> selPhotoIdList) {
        if (!model.isNetWorkConnected(mContext)) {
            albumView.onCopytoFail("");
            return;
        }
        albumView.showLoadView();
        model.copytoEx(srcAlbumId,dstAlbumId,cloudId,selPhotoIdList.toArray(new String[selPhotoIdList.size()]), new RxSubscribeWithCommonHandler<CopyContentsRsp>(mContext) {

            @Override
            protected void _onNext(CopyContentsRsp copyContentsRsp) {
                onCopyResult(copyContentsRsp);
            }

            protected void onCopyResult(CopyContentsRsp copyContentsRsp) {
                albumView.hideLoadingView();
                if ("0".equals(copyContentsRsp.getResult().getResultCode())) {
                    albumView.onCopytoSuccess();
                    CustomToast.show(mContext, R.string.add_success, R.drawable.filemusic_ic_downloaded);

                } else {
                    _onError(copyContentsRsp.getResult().getResultCode());
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                albumView.onCopytoFail(errorMsg);
            }
        });

    }



}
