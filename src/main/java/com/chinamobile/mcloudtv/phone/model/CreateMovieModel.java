/*
 * Requests a watch address for one piece of content in a cloud and passes the reply, after
 * RxHelper.handleJSONResult, to the caller's subscriber. The constructor keeps the given Context
 * and obtains the network service. isNetWorkConnected checks the Context passed to it, not the
 * stored one.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CreateMovieModel extends CoreNetModel {


    private FamilyAlbumNetService mFANetService;
    private Context context;

    public CreateMovieModel(Context context) {

        this.context=context;
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 获取观看地址
     * @param contentId
     * @param path
     * @param cloudId
     * @param subscribe
     */
    public void getFileWatchURL(String contentId, String path , String cloudId,
                                RxSubscribe<GetFileWatchURLRsp> subscribe) {
        // This has the same request shape as DynamicFragmentModel.getFileWatchURL, except that the
        // catalog type here is 5 instead of 1; the cloud type is fixed at 1. Content ID, path and
        // cloud ID go through as given, and account info is read at call time.
        GetFileWatchURLReq request = new GetFileWatchURLReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setContentID(contentId);
        request.setPath(path);
        request.setCloudID(cloudId);
        request.setCloudType(1);
        request.setCatalogType(5);
        mFANetService.getFileWatchURL(request).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
    private static final String TAG = "CreateMovieModel";

    private CommonAccountInfo getCommonAccountInfo(String mobilePhone) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(mobilePhone);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

}
