/*
 * Drives a photo album settings screen. queryCloudPhoto loads one album's photos by catalog ID for
 * a list position, and queryFamilyCloud fetches the user's family cloud list and caches it. Each
 * method shows a loading view before calling the model and hides it on both the response path and
 * the error path. Failures of queryCloudPhoto reach the view with the originating position and an
 * error string, so the view can match the error to the row that asked.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.contract.PhotoGrashSettingContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.PhotoGrashSettingModel;
import com.chinamobile.mcloudtv.phone.view.PhotoGrashSetringView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class PhotoGrashSettingPresenter implements PhotoGrashSettingContract.presenter {
   private PhotoGrashSettingModel model;
    private Context context;
    private PhotoGrashSetringView view;


    public PhotoGrashSettingPresenter(Context context, PhotoGrashSetringView view) {
        this.context = context;
        model=new PhotoGrashSettingModel();
        this.view = view;
    }



    @Override
    public void queryCloudPhoto(final String catalogId, final int position) {
        if (!NetworkUtil.checkNetwork(context)) {
            view.showNotNetView();
            view.queryCloudPhotoError(position, "-1");
            return;
        }

        // This check runs after the network check, so an offline call with an empty ID reports
        // "-1" rather than the catalog code.
        if (TextUtils.isEmpty(catalogId)) {
            view.queryCloudPhotoError(position, "1809012303");
            return;
        }
        view.showLoadView();
        model.queryAlbum(catalogId, new RxSubscribeWithCommonHandler(context) {

            @Override
            protected void _onNext(Object o) {
                QueryCloudPhotoRsp rsp =(QueryCloudPhotoRsp) o;
                handleCloudPhoto(rsp);
            }

            // Result "0" passes the whole response and the position to the view. Result
            // "1809012303" forwards that code as the error message. Anything else, including a
            // null response, becomes a generic message, and every error path also shows a
            // load-failure toast.
            protected void handleCloudPhoto(QueryCloudPhotoRsp rsp) {

                view.hideLoadingView();
                if (rsp != null && rsp.getResult() != null && rsp.getResult().getResultCode().equals("0")) {
                    view.queryCloudPhotoSuccess(rsp,position);
                } else  if (rsp != null && rsp.getResult() != null && rsp.getResult().getResultCode().equals("1809012303")) {
                    _onError("1809012303");
                } else {
                    _onError(" result is not 0");
                }
            }

            @Override
            protected void _onError(String errorMessage) {
                // errorMessage is either a server result code or a fixed description, and the view
                // receives it before the toast appears.
                view.queryCloudPhotoError(position, errorMessage);
                view.hideLoadingView();
                CustomToast.show(
                        context,
                        R.string.load_album_failure,
                        R.drawable.filemusic_ic_downloadfailed);
            }
        });
    }

    /**
     * There is no network check here, unlike queryCloudPhoto. On success the family cloud list is
     * stored through CommonUtil before the view callback runs.
     */
    public void  queryFamilyCloud(String familyCloudAccount){
        view.showLoadView();
        model.QueryFamilyCloud(familyCloudAccount,new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                QueryFamilyCloudRsp queryFamilyCloudRsp=(QueryFamilyCloudRsp) o;
                handleFamilyCloud(queryFamilyCloudRsp);
            }

            protected void handleFamilyCloud(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                TvLogger.d(queryFamilyCloudRsp);
                view.hideLoadingView();
                if(queryFamilyCloudRsp!=null){
                    Result result = queryFamilyCloudRsp.getResult();
                    if(result!=null&&"0".equals(result.getResultCode())){
                        //需要缓存家庭云数据到本地
                        CommonUtil.setfamilyCloudList(queryFamilyCloudRsp);
                        view.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                    }else{
                        _onError("result is a null or resultCode not is 0");
                    }

                }else{
                    _onError("queryFamilyCloudRsp is a null");
                }

            }

            @Override
            protected void _onError(String errorMessage) {
                // Errors only hide the loading view and log the message; the view gets no failure
                // callback from this request.
                view.hideLoadingView();
                TvLogger.d(errorMessage);

            }
        });

    }
}
