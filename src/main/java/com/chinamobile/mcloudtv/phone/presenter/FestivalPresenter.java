/*
 * Asks the model for festival animation data, either global (by library code) or per theme (by
 * theme id), and caches each response through FestivalUtils. The global path stores any response
 * it gets, records today's date in shared preferences and then tells the view, if one is set. The
 * theme path stores and reports a response only when its result code is "0". On transport errors,
 * or a missing theme response, it stores null instead. Each request is one asynchronous
 * subscription, so results reach the view in whatever order the network delivers them.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.FestivalContract;
import com.chinamobile.mcloudtv.phone.model.FestivalModel;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class FestivalPresenter implements FestivalContract.presenter {

    /**
     * May be null; only the global success path checks it before use, while the theme callbacks
     * call it directly.
     */
    FestivalContract.view view;
    FestivalModel festivalModel = new FestivalModel();

    public FestivalPresenter(Context context, FestivalContract.view view) {
        this.view = view;
    }

    /**
     * @Description:  查询节日动效信息
     */
    @Override
    public void getGloblaFestival(Context context,String libraryCode) {
        // On failure the cached global info is reset to null and the view gets no callback, so it
        // keeps whatever it showed before.
        festivalModel.getGlobalFestival(libraryCode, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onError(String message) {
                FestivalUtils.setGlobalFestivalInfo(null);
            }
            @Override
            protected void _onNext(Object obj) {
                QueryGlobalFestivalInfoRsp queryGlobalFestivalInfoRsp = (QueryGlobalFestivalInfoRsp) obj;
                handleGlobalFestival(queryGlobalFestivalInfoRsp);
            }

            protected void handleGlobalFestival(QueryGlobalFestivalInfoRsp queryGlobalFestivalInfoRsp) {
                // The response is cached as-is, with no result-code check, so a non-"0" reply
                // still replaces the cached global info.
                FestivalUtils.setGlobalFestivalInfo(queryGlobalFestivalInfoRsp);
                // Written only after a response arrives, so NORMAL_FESTIVAL_DATE holds the date of
                // the last global query that reached _onNext, not of the last attempt.
                SharedPrefManager.putString("NORMAL_FESTIVAL_DATE", CommonUtil.getCurrentDate());
                if (view != null){
                    view.onQueryNormalFestivalSuccess();
                }
            }

        });
    }

    /**
     * @Description:  查询主题动效信息
     */
    @Override
    public void getThemeFestival(Context context, String themeId) {
        festivalModel.getThemeFestival(themeId, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onError(String message) {
                // Failure adds null to the theme cache rather than leaving it untouched, then
                // reports failure.
                FestivalUtils.addThemeFestivalInfo(null);
                view.onQueryThemeFestivalFailed();
            }
            @Override
            protected void _onNext(Object obj) {
                QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp = (QueryThemeFestivalInfoRsp) obj;
                handleThemeFestival(queryThemeFestivalInfoRsp);
            }

            protected void handleThemeFestival(QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp) {
                // A null response or null result counts as failure, the same as a transport error;
                // a result code of "0" counts as success.
                if (queryThemeFestivalInfoRsp != null && queryThemeFestivalInfoRsp.getResult() != null ){
                    if ("0".equals(queryThemeFestivalInfoRsp.getResult().getResultCode())){
                        // Stamps the response with the theme id from the enclosing method's
                        // parameter, so the cached entry and the object given to the view carry
                        // the id they were requested for.
                        queryThemeFestivalInfoRsp.setPhotoId(themeId);
                        FestivalUtils.addThemeFestivalInfo(queryThemeFestivalInfoRsp);
                        view.onQueryThemeFestivalSuccess(queryThemeFestivalInfoRsp);
                    }
                } else{
                    FestivalUtils.addThemeFestivalInfo(null);
                    view.onQueryThemeFestivalFailed();
                }
            }
        });
    }

}
