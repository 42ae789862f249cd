/*
 * Queries the location-based album views of a family cloud: the regions that hold content, the
 * cities within a region, and the photos of a region, page by page. All three requests wrap the
 * given account string into account info with account type "1". Each passes its result to the
 * caller's subscriber after handleJSONResult.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudCityReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudRegionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRegionContentReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudRegionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Observable;

/**
 * 基于位置的Model
 */
public class LocationAlbumModel extends CoreNetModel {

    private FamilyAlbumNetService mFANetService;

    public LocationAlbumModel() {
        //创建网络请求对象
        mFANetService = getService(FamilyAlbumNetService.class);
    }

    /**
     * Creates a new object on every call, so requests never share the same account info instance.
     */
    public CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * 查询地区信息接口
     * @param commonAccountInfo
     * @param cloudID
     * @param country
     * @param province
     * @param subscriber
     */
    public void queryCloudRegion(String commonAccountInfo, String cloudID, String country, String province, RxSubscribe<QueryCloudRegionRsp> subscriber) {
        // Country and province are sent exactly as given, even when empty. The other two queries
        // drop an empty province instead.
        QueryCloudRegionReq req = new QueryCloudRegionReq();
        req.commonAccountInfo = getCommonAccountInfo(commonAccountInfo);
        req.cloudID = cloudID;  //家庭云ID，首次可传空字符串
        req.country = country;  //国家
        req.province = province; //省
        Observable<QueryCloudRegionRsp> observable = mFANetService.queryCloudRegion(req);
        observable.compose(RxHelper.<QueryCloudRegionRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 区域内照片信息查询
     * @param commonAccountInfo
     * @param cloudID
     * @param country
     * @param province
     * @param city
     * @param subscriber
     */
    public void queryRegionContent(int pageNumber, String commonAccountInfo, String cloudID, String country, String province, String city, RxSubscribe<QueryRegionContentRsp> subscriber) {
        // The page size is fixed at 50, so callers choose only the page number.
        PageInfo pageInfo = new PageInfo(pageNumber, 50);
        pageInfo.setObjectID(null);//分页标识，首次为null
        QueryRegionContentReq req = new QueryRegionContentReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo(commonAccountInfo);
        req.country = country;
        // Province and city are set only when non-empty. A null or empty value leaves that field
        // unset in the request.
        if (!TextUtils.isEmpty(province)) {//省
            req.province = province;
        }
        if (!TextUtils.isEmpty(city)) {//市
            req.city = city;
        }
        req.pageInfo = pageInfo;
        req.sortType = "0";//文件排序类型:0-时间排序,1-名称排序
        req.sortDirection = "1";//排序方向:0-逆序,1-正序
        Observable<QueryRegionContentRsp> observable = mFANetService.queryRegionContent(req);
        observable.compose(RxHelper.<QueryRegionContentRsp>handleJSONResult()).subscribe(subscriber);
    }

    /**
     * 城市级目录查询
     * @param commonAccountInfo
     * @param cloudID
     * @param country
     * @param province
     * @param subscriber
     */
    public void queryCloudCity(String commonAccountInfo, String cloudID, String country, String province, RxSubscribe<QueryCloudCityRsp> subscriber) {
        QueryCloudCityReq req = new QueryCloudCityReq();
        req.commonAccountInfo = getCommonAccountInfo(commonAccountInfo);
        req.cloudID = cloudID;
        req.country = country;
        // Same rule as in queryRegionContent: a null or empty province is left out of the request.
        if (!TextUtils.isEmpty(province)) {//省
            req.province = province;
        }
        Observable<QueryCloudCityRsp> observable = mFANetService.queryCloudCity(req);
        observable.compose(RxHelper.<QueryCloudCityRsp>handleJSONResult()).subscribe(subscriber);
    }
}
