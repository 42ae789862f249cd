/*
 * Presents the family cloud list. queryFamilyCloud, with or without paging, checks connectivity,
 * shows a loader and asks FamilyCloudModel for the list. Only a response with code "0" and a
 * non-zero totalCount reaches queryFamilyCloudListSuccess, and only the unpaged variant also
 * caches the response through CommonUtil.setfamilyCloudList. queryContentList separately fetches
 * the cloud music path, stores it in CommonUtil and signals queryContentListSuc.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.contract.FamilyCloudListContract;
import com.chinamobile.mcloudtv.phone.model.FamilyCloudModel;
import com.chinamobile.mcloudtv.phone.view.FamilyCloudView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class FamilyCloudPresenter implements FamilyCloudListContract.presenter {

    private FamilyCloudView familyCloudView;

    private Context mContext;

    private FamilyCloudModel familyCloudModel;

    public FamilyCloudPresenter(FamilyCloudView familyCloudView
            , Context mContext) {
        familyCloudModel = new FamilyCloudModel();
        this.familyCloudView = familyCloudView;
        this.mContext = mContext;
    }

    @Override
    public void queryFamilyCloud(String commonAccountId) {
        if (!familyCloudModel.isNetWorkConnected(mContext)) {
            familyCloudView.showNotNetView();
        } else {
            familyCloudView.showLoadView();
            familyCloudModel.QueryFamilyCloud(commonAccountId
                    , new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object response) {
                            QueryFamilyCloudRsp queryFamilyCloudRsp = (QueryFamilyCloudRsp) response;
                            handleFamilyCloud(queryFamilyCloudRsp);
                        }

                        protected void handleFamilyCloud(QueryFamilyCloudRsp rsp) {
                            TvLogger.d(rsp);
                            // The loader is hidden before any check, so every response, including
                            // a null one, dismisses it. _onError hides it again harmlessly.
                            familyCloudView.hideLoadingView();
                            if (null != rsp) { //对返回数据进行处理后调用familyCloudView的方法
                                // A totalCount of 0 produces neither a success nor a failure
                                // callback; only the loader is hidden.
                                if (rsp.getTotalCount() != 0) {
                                    Result result = rsp.getResult();
                                    if (null != result && "0".equals(result.getResultCode())) {
                                        // The response is cached in CommonUtil before the view is
                                        // notified, so code run by queryFamilyCloudListSuccess can
                                        // read the cached list.
                                        CommonUtil.setfamilyCloudList(rsp);
                                        familyCloudView.queryFamilyCloudListSuccess(rsp);
                                    } else {
                                        _onError("result is a null or resultCode not is 0");
                                    }
                                }
                            } else {
                                _onError("queryFamilyCloudRsp is a null");
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            familyCloudView.queryFamilyCloudListFail();
                            familyCloudView.hideLoadingView();
                            TvLogger.d(message);
                        }
                    });

        }

    }


    /**
     * Paged variant of queryFamilyCloud. Its handler hides the loader before the response is
     * inspected, so success and a totalCount of 0 also leave the loader hidden.
     */
    @Override
    public void queryFamilyCloud(String commonAccountId,PageInfo pageInfo) {
        if (!familyCloudModel.isNetWorkConnected(mContext)) {
            familyCloudView.showNotNetView();
        } else {
            familyCloudView.showLoadView();
            familyCloudModel.QueryFamilyCloud(pageInfo,commonAccountId
                    , new RxSubscribeWithCommonHandler(mContext) {
                        @Override
                        protected void _onNext(Object response) {
                            QueryFamilyCloudRsp queryFamilyCloudRsp = (QueryFamilyCloudRsp) response;
                            handleFamilyCloud(queryFamilyCloudRsp);
                        }

                        protected void handleFamilyCloud(QueryFamilyCloudRsp rsp) {
                            TvLogger.d(rsp);
                            familyCloudView.hideLoadingView();
                            if (null != rsp) { //对返回数据进行处理后调用familyCloudView的方法
                                if (rsp.getTotalCount() != 0) {
                                    Result result = rsp.getResult();
                                    if (null != result && "0".equals(result.getResultCode())) {
                                        // Unlike the unpaged variant, a page of results is handed
                                        // to the view without being cached in CommonUtil.
                                        familyCloudView.queryFamilyCloudListSuccess(rsp);
                                    } else {
                                        _onError("result is a null or resultCode not is 0");
                                    }
                                }
                            } else {
                                _onError("queryFamilyCloudRsp is a null");
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            familyCloudView.queryFamilyCloudListFail();
                            familyCloudView.hideLoadingView();
                            TvLogger.d(message);
                        }
                    });

        }

    }

    /**
     * Runs without a connectivity check and without a loader. The view is notified only on code
     * "0", after the music path has been stored through CommonUtil.setCloudMusicPath.
     */
    public void queryContentList(){
        familyCloudModel.queryContentList(new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handleMusicList((QueryMusicListRsp)response);
            }

            // Transport errors are ignored, so a failed fetch produces no callback and leaves the
            // stored music path unchanged.
            @Override
            protected void _onError(String message) {

            }

            private void handleMusicList(QueryMusicListRsp rsp) {
                if("0".equals(rsp.getResult().getResultCode())) {
                    CommonUtil.setCloudMusicPath(rsp.getPath());
                    familyCloudView.queryContentListSuc();
                }
            }
        });
    }
}
