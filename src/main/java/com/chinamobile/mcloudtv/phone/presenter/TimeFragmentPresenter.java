/*
 * Serves a time/discovery fragment through independent queries: AI album classes, cities and
 * regions where photos were taken, region contents, time templates, recent recommendations and a
 * category list. Each query method returns silently when the context is null, shows the offline
 * view when there is no network, and otherwise starts an asynchronous request on one of five
 * models built in the constructor. Anonymous subscriber subclasses receive the results and, for
 * most queries, turn result codes into a paired success or failure call on the view. Apart from
 * those models the methods share no state.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudRegionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.phone.contract.TimeFragmentContract;
import com.chinamobile.mcloudtv.phone.model.CategoryListModel;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.model.LocationAlbumModel;
import com.chinamobile.mcloudtv.phone.model.PhoneAIAlbumDetailModel;
import com.chinamobile.mcloudtv.phone.model.PhoneRememberAlbumListModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Subscriber;

public class TimeFragmentPresenter implements TimeFragmentContract.presenter {
    private Context mContext;
    private TimeFragmentContract.view view;
    private DiscoveryFragmentModel discoveryModel;
    private LocationAlbumModel locationAlbumModel;
    private PhoneRememberAlbumListModel rememberAlbumListModel;
    private PhoneAIAlbumDetailModel aiAlbumDetailModel;
    private CategoryListModel categoryListModel;

    /**
     * Each model is created once here and never replaced, so every call on this presenter goes to
     * the same instances.
     */
    public TimeFragmentPresenter(Context mContext, TimeFragmentContract.view view) {
        this.mContext = mContext;
        this.view = view;
        discoveryModel = new DiscoveryFragmentModel();
        locationAlbumModel = new LocationAlbumModel();
        rememberAlbumListModel = new PhoneRememberAlbumListModel();
        aiAlbumDetailModel = new PhoneAIAlbumDetailModel();
        categoryListModel = new CategoryListModel();
    }

    @Override
    public void queryAIAlbumClass(int pageNum, String familyCloudId) {
        // The context is checked first because both the connectivity check and the subscriber are
        // given it; returning here gives the view no callback at all.
        if (mContext == null) {
            return;
        }

        // The class, city and region queries use discoveryModel's connectivity check, while the
        // later queries use CommonUtil's.
        if (!discoveryModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // pageNum goes to the model and is also captured by the callback to tell the first
            // page from later ones.
            discoveryModel.queryAIAlbumClass(pageNum, familyCloudId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    QueryAiAlbumClassRsp queryAiAlbumClassRsp = (QueryAiAlbumClassRsp) o;
                    onAlbumClassResponse(queryAiAlbumClassRsp);
                }

                protected void onAlbumClassResponse(QueryAiAlbumClassRsp rsp) {
                    TvLogger.d("QueryAiAlbumClassRsp\n" + rsp);

                    String resultCode = !TextUtils.isEmpty(rsp.getResult().getResultCode()) ? rsp.getResult().getResultCode() : "";
                    if (rsp != null) {
                        if (rsp.getAiAlbumClassList() != null) {
                            // A non-null class list is converted to AlbumInfo objects by
                            // ConvertUtil before it reaches the view.
                            view.getAlbumClassSuccess(ConvertUtil.convertAIAlbumClassToAlbumInfo(rsp.getAiAlbumClassList()));
                        } else {
                            //分页数据加载完了
                            if (pageNum == 1) {
                                // With no list, page 1 means nothing exists, and this is reported
                                // as a failure carrying the result code. A later page, such as
                                // page 3 after two filled pages, is a success with null, which
                                // marks the end of paging.
                                view.getAlbumClassFailure(resultCode);
                            } else {
                                view.getAlbumClassSuccess(null);
                            }
                        }
                    } else {
                        view.getAlbumClassFailure("");
                    }

                }

                @Override
                protected void _onError(String message) {
                    // Transport errors pass the handler's message straight to the view.
                    view.getAlbumClassFailure(message);
                }
            });
        }

    }

    @Override
    public void queryCloudCity(String familyCloudId, String startTime, String endTime, String thumbnailSize) {
        if (mContext == null) {
            return;
        }
        if (!discoveryModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // This query and the two region queries use a plain RxSubscribe, so no context is
            // passed to their subscribers.
            locationAlbumModel.queryCloudCity(familyCloudId, startTime, endTime, thumbnailSize, new RxSubscribe() {
                @Override
                protected void _onNext(Object o) {
                    QueryCloudCityRsp rsp = (QueryCloudCityRsp) o;
                    onCloudCityResponse(rsp);
                }

                protected void onCloudCityResponse(QueryCloudCityRsp rsp) {
                    String resultCode = !TextUtils.isEmpty(rsp.getResult().getResultCode()) ? rsp.getResult().getResultCode() : "";
                    // Only code "0" counts as success; anything else goes to _onError with the
                    // code, or "" when the code is empty.
                    if (rsp != null && TextUtils.equals("0", rsp.getResult().getResultCode())) {

                        TvLogger.i("TimeFragmentPresenter", rsp.toString());
                        // The qualified outer reference and the unqualified view in _onError both
                        // name the presenter's view field.
                        TimeFragmentPresenter.this.view.getCloudCitySuccess(rsp);
                    } else {
                        _onError(resultCode);
                    }
                }

                @Override
                protected void _onError(String message) {
                    TvLogger.i("TimeFragmentPresenter", message);
                    view.getCloudCityFailure(message);
                }
            });
        }


    }

    @Override
    public void queryRegionContent(int startNumber, String cloudId, String regionCode, String startTime, String endTime, String thumbnailSize) {
        if (mContext == null) {
            return;
        }

        if (!discoveryModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            locationAlbumModel.queryRegionContent(startNumber, cloudId, regionCode, startTime, endTime, thumbnailSize, new RxSubscribe() {
                @Override
                protected void _onNext(Object o) {
                    QueryRegionContentRsp rsp = (QueryRegionContentRsp) o;
                    onRegionContentResponse(rsp);
                }

                protected void onRegionContentResponse(QueryRegionContentRsp rsp) {
                    if (rsp != null) {
                        TvLogger.i("TimeFragmentPresenter", rsp.toString());
                    }
                }

                @Override
                protected void _onError(String message) {
                    TvLogger.i("TimeFragmentPresenter", message);
                }
            });
        }

    }

    @Override
    public void queryCloudRegion(String familyCloudId, String startTime, String endTime, String thumbnailSize) {
        if (mContext == null) {
            return;
        }

        if (!discoveryModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            locationAlbumModel.queryCloudRegion(familyCloudId, startTime, endTime, thumbnailSize, new RxSubscribe() {
                @Override
                protected void _onNext(Object o) {
                    QueryCloudRegionRsp rsp = (QueryCloudRegionRsp) o;
                    onCloudRegionResponse(rsp);
                }

                protected void onCloudRegionResponse(QueryCloudRegionRsp rsp) {
                    if (rsp != null) {
                        TvLogger.i("TimeFragmentPresenter", rsp.toString());
                    }
                }

                @Override
                protected void _onError(String message) {
                    TvLogger.i("TimeFragmentPresenter", message);
                }
            });
        }

    }

    @Override
    public void queryTimeTemplate(int startNumber) {
        if (mContext == null) {
            return;
        }

        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // Without a family cloud in CommonUtil the call returns with no view callback, unlike
            // the offline case.
            if (CommonUtil.getFamilyCloud() == null) {
                return;
            }
            String cloudID = CommonUtil.getFamilyCloud().getCloudID();

            // startNumber is passed on as given; the cloud id comes from the global family cloud,
            // not from a parameter.
            rememberAlbumListModel.queryTimeTemplate(cloudID, startNumber, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    QueryTimeTemplateRsp queryTimeTemplateRsp = (QueryTimeTemplateRsp) o;
                    onTimeTemplateResponse(queryTimeTemplateRsp);
                }

                protected void onTimeTemplateResponse(QueryTimeTemplateRsp rsp) {
                    // Null or empty codes become "", so the failure message is never null.
                    String resultCode = !TextUtils.isEmpty(rsp.getResult().getResultCode()) ? rsp.getResult().getResultCode() : "";
                    TvLogger.d("queryTimeTemplateRsp-->" + rsp);
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        // Success gives the view the server's total count together with the
                        // returned templates.
                        view.getTimeContentListSuccess(rsp.getTotalCount(), rsp.getTimeTemplateList());
                    } else {
                        _onError(resultCode);
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.getTimeContentListFailure(message);
                }
            });
        }
    }

    /**
     * Delegates to PhoneAIAlbumDetailModel.getRecentMonth; the result is meant to be passed into
     * queryRecentRecommend.
     */
    public TimeSection getRecentMonthTimeSection() {
        return aiAlbumDetailModel.getRecentMonth();
    }

    @Override
    public void queryRecentRecommend(TimeSection timeSection, PageInfo pageInfo) {
        if (mContext == null) {
            return;
        }

        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        } else {
            if (CommonUtil.getFamilyCloud() == null) {
                return;
            }
            String cloudID = CommonUtil.getFamilyCloud().getCloudID();

            // Follows the same steps as the template picture presenter's queryRecentRecommend:
            // same model call, same handling of "0" versus other codes, same view callbacks.
            aiAlbumDetailModel.queryRecommend(cloudID, timeSection, pageInfo, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    QueryRecommendRsp queryRecommendRsp = (QueryRecommendRsp) o;
                    onRecentRecommendResponse(queryRecommendRsp);
                }

                protected void onRecentRecommendResponse(QueryRecommendRsp rsp) {
                    String resultCode = !TextUtils.isEmpty(rsp.getResult().getResultCode()) ? rsp.getResult().getResultCode() : "";
                    TvLogger.d(rsp);
                    // Success is only "0"; any other code, including "", reaches
                    // getRecentUploadFailure as the message.
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        view.getRecentUploadSuccess(rsp);
                    } else {
                        _onError(resultCode);
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.getRecentUploadFailure(message);
                }
            });
        }
    }

    @Override
    public void getCatagoryList(String cloudID, int pageSize) {
        if (null == mContext) {
            return;
        }

        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // A raw rx Subscriber is used here, so errors skip the common handler and arrive as a
            // Throwable.
            categoryListModel.getCatagoryList(cloudID, pageSize, new Subscriber() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Throwable.getMessage may return null, so the view can receive a null failure
                    // message.
                    view.getCatagoryListFailure(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    QueryCatagoryListRsp queryCatagoryListRsp = (QueryCatagoryListRsp) o;
                    onCatagoryListResponse(queryCatagoryListRsp);
                }

                public void onCatagoryListResponse(QueryCatagoryListRsp rsp) {
                    LogUtils.i("wxp", "queryCatagoryListRsp:" + rsp);

                    // Success needs a non-null response, non-null data and status code 200. A
                    // response with data and status 500 reports "500" as the failure message,
                    // while a missing response or missing data reports "on next error".
                    if (rsp != null && rsp.getData() != null) {
                        if (rsp.getStatusCode() == 200) {
                            view.getCatagoryListSuccess(rsp);
                        } else {
                            view.getCatagoryListFailure(rsp.getStatusCode() + "");
                        }
                    } else {
                        view.getCatagoryListFailure("on next error");
                    }
                }

            });

        }
    }

}
