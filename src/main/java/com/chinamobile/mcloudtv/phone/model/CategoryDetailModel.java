/*
 * Fetches one page of a cloud's category detail from the category server. The request body and a
 * string map of the same fields are built side by side. The map is signed with SignUtil, and the
 * signature is sent as a header together with client, device and authorization headers. The call
 * goes through a Retrofit service built for this call against the category base URL, and the reply
 * passes through RxHelper.handleJSONResult to the subscriber.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCatagoryDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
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

public class CategoryDetailModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);

    public void getCategoryDetail(String cloudId, String categoryName,int pageNO,int sortType,Subscriber<QueryCatagoryDetailRsp> subscriber){

        QueryCatagoryDetailReq getCategoryDetailReq = new QueryCatagoryDetailReq();
        getCategoryDetailReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        getCategoryDetailReq.setCloudId(cloudId);
        getCategoryDetailReq.setCategoryName(categoryName);
        // The page size is fixed at 50 here and again in the signed pageInfo text; keep both in
        // step so the signature describes the body that is sent.
        QueryCatagoryDetailReq.PageInfo pageInfo = new QueryCatagoryDetailReq.PageInfo(pageNO,50);
        getCategoryDetailReq.setPageInfo(pageInfo);
        getCategoryDetailReq.setSortType(sortType);

        //signature
        HashMap<String,String> map = new HashMap<>();
        map.put("cloudId",cloudId);
        // Fields are flattened to text for signing, and nested objects become
        // "{key=value&key=value}". So page 2 becomes "{pageNum=2&pageSize=50}", and sortType 0
        // becomes "0".
        map.put("commonAccountInfo","{account=" + CommonUtil.getCommonAccountInfo().account+"&accountType="+CommonUtil.getCommonAccountInfo().accountType+"}");
        map.put("categoryName",categoryName);
        map.put("pageInfo","{pageNum="+pageNO+"&pageSize=50"+"}");
        map.put("sortType",""+sortType);

        // get sign
        String sign = SignUtil.signWithPlainText(map);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("CMS-SIGN", sign);
        headers.put("CMS-CLIENT", "003");
        headers.put("x-DeviceInfo", Constant.xDeviceInfo);
        headers.put("Authorization",CommonUtil.getAuthorization());
        // A fresh Retrofit instance is built on every call. Retrofit tries converters in the order
        // they were added, so Gson is consulted before SimpleXml.
        FamilyAlbumNetService newmFANetService = new Retrofit.Builder()
                .baseUrl(Constant.BASE_CATEGORY_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(FamilyAlbumNetService.class);
        newmFANetService.getCategoryDetail(headers,getCategoryDetailReq)
                .compose(RxHelper.<QueryCatagoryDetailRsp>handleJSONResult())
                .subscribe(subscriber);


    }

}
