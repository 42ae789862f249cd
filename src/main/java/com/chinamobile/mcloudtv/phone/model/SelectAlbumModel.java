/*
 * Requests a page of a family cloud's albums through the family album network service and delivers
 * the handled JSON response to a subscriber. It also offers a network check that delegates to
 * CommonUtil. The service proxy is fetched in the constructor, so both methods can be used as soon
 * as the model exists.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class SelectAlbumModel extends CoreNetModel {
    public static final int pageSize = 1000;
    private FamilyAlbumNetService mFANetService;

    public SelectAlbumModel() {
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 获取云相册列表
     *
     * @param pageIndex
     */
    public void queryAlbumCloud(String familyCloudId, int pageIndex, RxSubscribe<QueryCloudPhotoRsp> subscribe) {
        // A null or empty cloud ID means no request is sent at all, so the subscriber gets no
        // callback of any kind in that case.
        if (!TextUtils.isEmpty(familyCloudId)) {
            QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
            queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            queryCloudPhotoReq.setCloudID(familyCloudId);
            queryCloudPhotoReq.setPhotoType(99);
            // Only pageIndex comes from the caller; the second PageInfo argument is always 99, and
            // the photo type above is also fixed at 99.
            queryCloudPhotoReq.setPageInfo(new PageInfo(pageIndex, 99));
            mFANetService.queryCloudPhoto(queryCloudPhotoReq)
                    .compose(RxHelper.handleJSONResult())
                    .subscribe(subscribe);
        }
    }
}
