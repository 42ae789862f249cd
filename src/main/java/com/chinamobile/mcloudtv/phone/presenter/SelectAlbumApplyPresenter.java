/*
 * Sends an album name to a content review before an album is created or renamed. It tells the
 * SelectAlbumApplyView whether the name passed. With no network, a long toast is shown and the
 * view gets no callback. Otherwise the loading view is shown, and the review result code picks
 * between success, a sensitive-input rejection and a generic failure. The createAlbum flag is
 * passed through unchanged to every view callback.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentReviewRsp;
import com.chinamobile.mcloudtv.phone.contract.SelectAlbumApplyContract;
import com.chinamobile.mcloudtv.phone.model.AlbumFragmentModel;
import com.chinamobile.mcloudtv.phone.model.SelectAlbumApplyModle;
import com.chinamobile.mcloudtv.phone.view.SelectAlbumApplyView;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 选择相册界面页面申请页面
 */
public class SelectAlbumApplyPresenter implements SelectAlbumApplyContract.Presenter {

    private SelectAlbumApplyView applyView;
    private SelectAlbumApplyModle applyModel;
    private Context mContext;
    private AlbumFragmentModel albumFragmentModel;

    public SelectAlbumApplyPresenter(Context context, SelectAlbumApplyView applyView) {
        this.mContext = context;
        this.applyView = applyView;
        applyModel = new SelectAlbumApplyModle();
        albumFragmentModel = new AlbumFragmentModel();
    }

    @Override
    public void contentReView(String albumName, final boolean createAlbum) {

        // Offline, only the toast appears: the loading view is not shown and neither review
        // callback fires.
        if (!NetworkUtil.checkNetwork(mContext)) {
            MessageHelper.showInfo(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            applyView.showLoadingView();
            // Leading and trailing spaces are trimmed before review, so "  trip " is reviewed as
            // "trip".
            applyModel.contentReview(albumName.trim(), new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleContentReviewRsp((ContentReviewRsp) o);
                }

                protected void handleContentReviewRsp(ContentReviewRsp albumReviewRsp) {
                    String resultCode = albumReviewRsp.getResult().getResultCode();
                    TvLogger.i("_onNext", "resultCode:" + resultCode);
                    // A result code of "0" means the name passed review.
                    if ("0".equals(resultCode)) {
                        applyView.contentReViewSuc(createAlbum);
                    } else if ("1809012000".equals(resultCode)) {
                        // Result code 1809012000 is the only branch here that hides the loading
                        // view itself. It reports failure and shows a long toast through the
                        // application context, saying the input contains sensitive information and
                        // must be re-entered.
                        applyView.hideLoadingView();
                        applyView.contentReviewFail(createAlbum);
                        MessageHelper.showInfo(BootApplication.getAppContext(), "你的输入带有敏感信息，请重新输入", Toast.LENGTH_LONG);
                    } else {
                        applyView.contentReviewFail(createAlbum);
                    }
                }

                @Override
                protected void _onError(String status) {
                    // Transport errors report the same failure as a non-zero result code, with no
                    // message.
                    applyView.contentReviewFail(createAlbum);
                }
            });
        }
    }
}
