/*
 * Pairs a presenter with two festival queries, a theme query and a global query, with a view that
 * receives the outcome. Both queries take an Android Context and a cloud ID. The view has separate
 * callbacks for theme success, theme failure and normal-festival success.
 */
package com.chinamobile.mcloudtv.phone.contract;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 节日提醒
 */

public interface FestivalContract {
    interface presenter extends BasePresenter{
        void getThemeFestival(Context context, String cloudId);
        /**
         * Same parameters as the theme query. The view's normal-festival success callback carries
         * no data, whereas the theme success callback receives a QueryThemeFestivalInfoRsp.
         */
        void getGloblaFestival(Context context, String cloudId);
    }

    interface view extends BaseView{
        void onQueryThemeFestivalFailed();
        void onQueryThemeFestivalSuccess(QueryThemeFestivalInfoRsp response);
        void onQueryNormalFestivalSuccess();
    }
}
