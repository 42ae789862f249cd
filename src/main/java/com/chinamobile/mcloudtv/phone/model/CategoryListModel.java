/*
 * Fetches the category list of a cloud from the category server. The request body carries the
 * account info and the cloud ID. The same two fields are flattened into a map, signed with
 * SignUtil and sent as the CMS-SIGN header alongside client, device and authorization headers. The
 * call goes through a Retrofit service built per call against the category base URL. The reply
 * passes through RxHelper.handleJSONResult to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCatagoryListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.phone.util.SignUtil;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Subscriber;

public class CategoryListModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);
    public void getCatagoryList(String cloudId, int pageNO,Subscriber<QueryCatagoryListRsp> subscriber){

        QueryCatagoryListReq queryCatagoryListReq = new QueryCatagoryListReq();
        queryCatagoryListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryCatagoryListReq.setCloudId(cloudId);

        //signature
        HashMap<String,String> map = new HashMap<>();
        // The signed map holds exactly the fields set on the request body, cloudId and
        // commonAccountInfo, so adding a field to one means adding it to the other.
        map.put("cloudId",cloudId);
        map.put("commonAccountInfo","{account=" + CommonUtil.getCommonAccountInfo().account+"&accountType="+CommonUtil.getCommonAccountInfo().accountType+"}");

        // get sign
        String sign = SignUtil.signWithPlainText(map);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("CMS-SIGN", sign);
        headers.put("CMS-CLIENT", "003");
        headers.put("x-DeviceInfo", Constant.xDeviceInfo);
        headers.put("Authorization",CommonUtil.getAuthorization());
        // Built anew on each call; Retrofit tries converters in the order they were added, Gson
        // first.
        FamilyAlbumNetService newmFANetService = new Retrofit.Builder()
                .baseUrl(Constant.BASE_CATEGORY_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(FamilyAlbumNetService.class);
        newmFANetService.getCategoryList(headers,queryCatagoryListReq)
                .compose(RxHelper.<QueryCatagoryListRsp>handleJSONResult())
                .subscribe(subscriber);


    }

}
