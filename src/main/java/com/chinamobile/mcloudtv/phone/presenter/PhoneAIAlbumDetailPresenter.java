/*
 * Loads pages of an AI album, or of recent recommendations within a time section, for the current
 * family cloud and feeds them to the PhoneAIAlbumDetailContract view. Both queries check
 * connectivity and the family cloud first, then call PhoneAIAlbumDetailModel with that cloud's id.
 * Result code "0" leads to `onNextOption`; any other code or a request error leads to
 * `onErrorOption`. `onNextOption` keeps AlbumDetaiCache in step with the pages shown by clearing
 * it when a listing restarts and storing the converted ContentInfo items. The remaining getters
 * return time sections and their labels straight from the model.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.contract.PhoneAIAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.model.PhoneAIAlbumDetailModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class PhoneAIAlbumDetailPresenter implements PhoneAIAlbumDetailContract.Presenter {

    private Context context;
    private PhoneAIAlbumDetailContract.View view;
    private PhoneAIAlbumDetailModel model;

    public PhoneAIAlbumDetailPresenter(Context context, PhoneAIAlbumDetailContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new PhoneAIAlbumDetailModel();
    }

    /**
     * Offline shows the no-network view and stops. With no family cloud, it returns without any
     * view callback, so the view is left as it was.
     */
    public void queryAIAlbum(String albumId,PageInfo pageInfo) {
        if(!CommonUtil.isNetWorkConnected(context)){
            view.showNotNetView(false);
            return;
        }
        if(CommonUtil.getFamilyCloud()==null)return;
        String cloudId = CommonUtil.getFamilyCloud().getCloudID();
        model.queryAIAlbum(cloudId, albumId, pageInfo, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                handleAlbumResponse((QueryAiAlbumRsp) o);
            }

            @Override
            protected void _onError(String message) {
                onErrorOption();
            }

            // `pageInfo` is the one captured from this call, so the response is judged against the
            // page that was requested.
            protected void handleAlbumResponse(QueryAiAlbumRsp rsqBean) {
                TvLogger.d(rsqBean);
                if ("0".equals(rsqBean.getResult().getResultCode())) {
                    onNextOption(pageInfo, rsqBean.getAiAlbumList());
                } else {
                    onErrorOption();
                }
            }
        });
    }

    public void queryRecentRecommend(TimeSection timeSection,PageInfo pageInfo) {
        if(!CommonUtil.isNetWorkConnected(context)){
            view.showNotNetView(false);
            return;
        }
        if(CommonUtil.getFamilyCloud()==null)return;
        String cloudId = CommonUtil.getFamilyCloud().getCloudID();
        model.queryRecommend(cloudId, timeSection, pageInfo, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object o) {
                handleRecommendResponse((QueryRecommendRsp) o);
            }

            @Override
            protected void _onError(String message) {
                onErrorOption();
            }

            protected void handleRecommendResponse(QueryRecommendRsp rsqBean) {
                TvLogger.d(rsqBean);
                if ("0".equals(rsqBean.getResult().getResultCode())) {
                    onNextOption(pageInfo, rsqBean.getAiAlbumList());
                } else {
                    onErrorOption();
                }
            }
        });
    }


    /**
     * The cache is cleared when the page number is 1 or the object id is 0, so page 3 with object
     * id 0 also clears it. An empty or null list shows the empty view on page 1 and `noMore` on
     * any later page. The count given to `loadSuccess` is the size of the raw album list.
     */
    public void onNextOption(PageInfo pageInfo, List<AIAlbum> aiAlbumList) {
        if(pageInfo.getPageNum()==1||pageInfo.getObjectID()==0){
            AlbumDetaiCache.getInstance().clear();
        }
        if(aiAlbumList==null||aiAlbumList.size()==0){
            if(pageInfo.getPageNum()==1){
                view.showEmptyView();
            }else{
                view.noMore();
            }
            return;
        }
        List<ContentInfo> list = ConvertUtil.convertAIAlbumToContentInfo(aiAlbumList,false);
        AlbumDetaiCache.getInstance().setContentInfos(list);
        view.loadSuccess(aiAlbumList.size(),list);

    }

    /**
     * The same fail_and_retry string covers both non-zero result codes and request errors; the
     * handler's message is not shown.
     */
    public void onErrorOption() {
        view.loadFail(context.getResources().getString(R.string.fail_and_retry));
    }

    /**
     * These three sections and their text labels come from the model unchanged, for use as the
     * `timeSection` of `queryRecentRecommend`.
     */
    public TimeSection getRecentWeekTimeSection() {
        return model.getRecentWeek();
    }

    public TimeSection getRecentMonthTimeSection() {
        return model.getRecentMonth();
    }

    public TimeSection getRecentSpringTimeSection() {
        return model.getRecentSpring();
    }

    public String getRecentWeekTxt() {
        return model.getRecentWeekTxt();
    }

    public String getRecentMonthTxt() {
        return model.getRecentMonthTxt();
    }

    /**
     * Uses the `context` argument passed in, not the presenter's own field.
     */
    public String getRecentSpringTxt(Context context) {
        return model.getRecentSpringTxt(context);
    }
}
