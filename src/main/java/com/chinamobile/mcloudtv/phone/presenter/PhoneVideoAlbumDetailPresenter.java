/*
 * Loads pages of video albums, converts them to ContentInfo items, stores them in the shared
 * AlbumDetaiCache and reports the outcome to the view. queryVideoCollection checks connectivity
 * through the application context, then asks the model for the page described by pageInfo. The
 * response subscriber decides whether to reset the cache, store the converted list, or show the
 * empty, no-more or failure state.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.contract.PhoneVideoAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.model.PhoneVideoAlbumDetailModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class PhoneVideoAlbumDetailPresenter implements PhoneVideoAlbumDetailContract.Presenter {


    private PhoneVideoAlbumDetailModel model;
    private PhoneVideoAlbumDetailContract.View view;
    private Context mContext;

    public  PhoneVideoAlbumDetailPresenter(Context mContext,PhoneVideoAlbumDetailContract.View view){
        this.mContext=mContext;
        this.view=view;
        model=new PhoneVideoAlbumDetailModel();
    }

    @Override
    public void queryVideoCollection(PageInfo pageInfo) {
        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            view.showNetError(false);
            return;
        }
        model.queryVideoCollection(pageInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object o) {
                QueryRecommendRsp queryRecommendRsp=(QueryRecommendRsp) o;
                handleRecommend(queryRecommendRsp);
            }

            protected void handleRecommend(QueryRecommendRsp queryRecommendRsp) {
                TvLogger.d(queryRecommendRsp);
                String resultCode = queryRecommendRsp.getResult().getResultCode();
                if ("0".equals(resultCode)) {
                    // The cache is cleared when the first page or object ID 0 is requested, so a
                    // fresh load starts from an empty cache; for example pageNum 3 with objectID 0
                    // still clears it.
                    if (pageInfo.getPageNum() == 1 || pageInfo.getObjectID() == 0) {
                        AlbumDetaiCache.getInstance().clear();
                    }
                    List<AIAlbum> aiAlbumList = queryRecommendRsp.getAiAlbumList();
                    if (aiAlbumList != null && aiAlbumList.size() != 0) {
                        // The albums are converted with the flag true before caching, and the view
                        // receives the raw album count, aiAlbumList.size(), alongside the
                        // converted items.
                        List<ContentInfo> contentInfos = ConvertUtil.convertAIAlbumToContentInfo(aiAlbumList, true);
                        AlbumDetaiCache.getInstance().setContentInfos(contentInfos);
                        view.loadSuccess(aiAlbumList.size(), contentInfos);
                    } else {
                        // An empty page means "no data" only on page 1; on later pages it means
                        // the end was reached, so pageNum 2 with no albums calls showNoMore. On
                        // page 1 the cache has already been cleared by this point.
                        if (pageInfo.getPageNum() == 1) {
                            view.showEmptyView();
                        } else {
                            view.showNoMore();
                        }
                    }
                } else {
                    // Non-zero result codes and transport errors both show the same localized
                    // retry message.
                    view.loadFail(BootApplication.getAppContext().getResources().getString(R.string.fail_and_retry));
                }

            }

            @Override
            protected void _onError(String errorMessage) {
                view.loadFail(BootApplication.getAppContext().getResources().getString(R.string.fail_and_retry));
            }
        });

    }
}
