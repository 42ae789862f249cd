/*
 * Declares presenter requests for AI album classes, cloud cities and the category list, with view
 * callbacks carrying each response or an error message. The AI class query is the only one that
 * takes an Android Context, so callers must supply one.
 */
package com.chinamobile.mcloudtv.phone.contract;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CharacterAlbumListContract {
    interface view extends BaseView{
        void getAlbumClassSuccess(List<AlbumInfo> data);

        void getAlbumClassFailure(String msg);


        void getCatagoryListSuccess(QueryCatagoryListRsp data);

        void getCatagoryListFailure(String msg);

        void getCloudCitySuccess(QueryCloudCityRsp data);

        void showNotNetView();
        void getCloudCityFailure(String msg);
    }
    interface presenter extends BasePresenter{

        void queryAIAlbumClass(Context mContext, int type,String familyid);

        void queryCloudCity(String familyid, String orderField,String mountType, String provinceCode);

        /**
         * The category list is paged by pageIndex within the given cloud.
         */
        void getCatagoryList(String cloudID,int pageIndex);
    }
}
