/*
 * Shares album content through the model and turns the service's result code into one of three
 * view outcomes: success with the full response, a dedicated showFail call, or shareContentFailure
 * with a message. A connectivity check runs first. Everything else that goes wrong, including
 * non-zero codes without a special case, goes through _onError, which replaces the incoming text
 * with a localized string before the view sees it.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.model.ContentShareModel;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class ContentSharePresenter implements ContentShareContract.Presenter {
    private Context mContext;
    private ContentShareContract.View view;
    private ContentShareModel model;

    public ContentSharePresenter(Context context, ContentShareContract.View view) {
        this.mContext = context;
        this.view = view;
        model = new ContentShareModel();
    }
    @Override
    public void contentShare(AlbumInfo cloudPhotoInfo, String title, String desc, List<String> contentIds,Integer shareType ,Integer shareTimes){
        // Offline, the failure message is the localized network-error string and the model is
        // never called.
        if(!model.isNetWorkConnected(mContext)){
            view.shareContentFailure(mContext.getString(R.string.net_error));
            return;
        }
        model.contentShare(cloudPhotoInfo,title,desc,contentIds,shareType,shareTimes, new RxSubscribeWithCommonHandler(mContext){

            @Override
            protected void _onNext(Object object) {
                handleShareRsp((ContentShareRsp)object);
            }
            protected void handleShareRsp(ContentShareRsp contentShareRsp) {
                if(contentShareRsp != null){
                    String resultCode =contentShareRsp.getResult().getResultCode();
                    TvLogger.i("contentShare","resultCode:"+resultCode);
                    if("0".equals(resultCode)){
                        TvLogger.i("ContentSharePresenter", contentShareRsp.toString());
                        view.shareContentSuccess(contentShareRsp);
                    }else if("1809010116".equals(resultCode)){
                        view.showFail();
                    }else if("1809012303".equals(resultCode)){
                        view.shareContentFailure(resultCode);
                    }else {
                        // The service's result description reaches only the log, because _onError
                        // replaces it with the generic share-error string.
                        _onError(contentShareRsp.getResult().getResultDesc());
                    }
                }else{
                    _onError("ContentSharePresenter is null");
                }
            }

            @Override
            protected void _onError(String errorMsg) {
                TvLogger.i("ContentSharePresenter", errorMsg);
                // Only this exact exception text maps to the album-not-exist message. Any other
                // message, including null, falls through to share_error_other.
                if("Attempt to invoke virtual method 'java.util.List com.chinamobile.mcloudtv.bean.net.common.GetDiskResult.getContentList()' on a null object reference".equals(errorMsg)) {
                    errorMsg = mContext.getResources().getString(R.string.album_not_exist_no_share);
                }else {
                    errorMsg = mContext.getResources().getString(R.string.share_error_other);
                }
                view.shareContentFailure(errorMsg);
            }
        });
    }
}
