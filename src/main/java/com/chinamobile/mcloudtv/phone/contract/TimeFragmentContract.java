/*
 * Sets out the time screen. The presenter queries time templates, AI album classes, a category
 * list, cloud cities and regions, region content and recent recommendations. The view has success
 * and failure callbacks for most of these, plus a no-network signal. Neither interface extends a
 * base type.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;

import java.util.List;

public interface TimeFragmentContract {
    interface view {
        /**
         * Carries a total count with the templates, not a page index.
         */
        void getTimeContentListSuccess(int totalCount, List<TimeTemplateInfo> homeTimeTemplateInfos);

        void getTimeContentListFailure(String errCode);

        void getAlbumClassSuccess(List<AlbumInfo> albumInfos);

        void getAlbumClassFailure(String errCode);

        void getCatagoryListSuccess(QueryCatagoryListRsp queryCatagoryListRsp);

        void getCatagoryListFailure(String errMsg);

        void showNotNetView();

        void getCloudCitySuccess(QueryCloudCityRsp queryCloudCityRsp);

        void getCloudCityFailure(String errMsg);

        void getRecentUploadSuccess(QueryRecommendRsp queryRecommendRsp);

        void getRecentUploadFailure(String error);

    }

    interface presenter {
        void queryTimeTemplate(int operateType);

        void queryAIAlbumClass(int dataType, String familyCloudId);

        void getCatagoryList(String familyCloudId, int templateId);

        /**
         * queryCloudCity and queryCloudRegion share one parameter list, with page size as a
         * String. The view names a callback for the city query only.
         */
        void queryCloudCity(String familyCloudId, String templateId, String ownerId, String pageSize);

        void queryCloudRegion(String familyCloudId, String templateId, String ownerId, String pageSize);

        /**
         * Takes an int type and five strings, including page size and details. No view callback is
         * named for it.
         */
        void queryRegionContent(int type, String familyCloudId, String contentType, String templateId, String pageSize, String details);
        /**
         * Takes TimeSection and PageInfo objects instead of string IDs.
         */
        void queryRecentRecommend(TimeSection timeSection, PageInfo pageInfo);

    }
}
