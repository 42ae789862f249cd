/*
 * Uploads an image file for a user token and reports the outcome to a ClipAndUploadView.
 * uploadImage first checks connectivity through the model, then gives the model a subscriber whose
 * success path unwraps the response down to an image id. Every missing piece along that chain goes
 * to the same error handler, so the view receives either uploadImageSuccess with the id or
 * uploadImageFailed.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadImageRsp;
import com.chinamobile.mcloudtv.phone.contract.ClipAndUploadContract;
import com.chinamobile.mcloudtv.phone.model.ClipAndUploadModel;
import com.chinamobile.mcloudtv.phone.view.ClipAndUploadView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;

public class ClipAndUploadPresenter implements ClipAndUploadContract.presenter {
    private final ClipAndUploadModel model;
    private final ClipAndUploadView view;
    private Context mContext;

    public ClipAndUploadPresenter(Context context, ClipAndUploadView view) {
        this.model = new ClipAndUploadModel();
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void uploadImage(String userToken, File file) {
        // When offline the upload is never started and no subscriber callback fires; the view only
        // gets showNotNetView.
        if (!model.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        model.uploadImage(userToken, file, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object object) {
                handleUploadRsp((UploadImageRsp) object);
            }

            // Each null level (the response, its AiAlbumImage, the image id) produces its own
            // non-null message, so all three reach the failure branch of _onError. For example, a
            // response whose AiAlbumImage has a null image id ends in uploadImageFailed rather
            // than a success call.
            protected void handleUploadRsp(UploadImageRsp uploadImageRsp) {
                if (uploadImageRsp != null) {
                    TvLogger.i("ClipAndUploadPresenter", uploadImageRsp.toString());
                    if (uploadImageRsp.getAiAlbumImage() != null) {
                        String imageId = uploadImageRsp.getAiAlbumImage().getImageId();
                        TvLogger.i("ClipAndUploadPresenter", imageId);
                        if (imageId != null) {
                            view.uploadImageSuccess(imageId);
                        } else {
                            _onError("uploadImageRsp's AiAlbumImage's ImageId is null");
                        }
                    } else {
                        _onError("uploadImageRsp's AiAlbumImage is null");
                    }
                } else {
                    _onError("uploadImageRsp is null");
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                // A null message is ignored entirely: nothing is logged and the view is not told
                // that the upload failed.
                if (errorMsg != null) {
                    TvLogger.i("ClipAndUploadPresenter", errorMsg);
                    view.uploadImageFailed();
                }
            }
        });
    }
}
