/*
 * Presents the dynamic-feed screen: each public method first checks connectivity, then asks one of
 * three models to run a network call, passing an RxSubscribeWithCommonHandler whose _onNext casts
 * the response to the expected type and whose _onError reports failure. Responses count as
 * successful only when their result code is the string "0"; every other outcome is routed to a
 * failure callback on the shared DynamicFragmentView. The feed, playback URL and album lookup
 * calls use DynamicFragmentModel, the member listing uses MemberManagerModel, and the member-limit
 * and add-member calls use ModifyPhotoAlbumModel. Every callback goes to the one view captured at
 * construction.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.backup.BackUpUtils;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.phone.contract.DynamicFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.DynamicFragmentModel;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.view.DynamicFragmentView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class DynamicFragmentPresenter implements DynamicFragmentContract.presenter {

    private DynamicFragmentView dynamicFragmentView;

    private final Context mContext;
    private DynamicFragmentModel dynamicFragmentModel;
    private MemberManagerModel memberManagerModel;

    private ModifyPhotoAlbumModel modifyPhotoAlbumModel;

    /**
     * The BaseView argument is cast to DynamicFragmentView here, so passing any other BaseView
     * type fails at construction with a ClassCastException, not later at a callback.
     */
    public DynamicFragmentPresenter(BaseView homeFragmentView
            , Context mContext) {
        this.dynamicFragmentView = (DynamicFragmentView) homeFragmentView;
        dynamicFragmentModel = new DynamicFragmentModel();
        this.mContext = mContext;
        memberManagerModel = new MemberManagerModel();
        modifyPhotoAlbumModel = new ModifyPhotoAlbumModel();
    }

    @Override
    public void queryDynamicInfoList(PageInfo pageInfo) {
        // With no connection only the no-network view is shown, and no request or failure callback
        // follows.
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            dynamicFragmentView.showNotNetView();
            return;
        }

        dynamicFragmentModel.queryDynamicInfoList(pageInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        handleDynamicInfoList((QueryDynamicInfoListRsp)response);
                    }

                    @Override
                    protected void _onError(String message) {
                        dynamicFragmentView.queryDynamicInfoFail(message);
                    }

                    // A non-null response with code "0" goes to queryDynamicInfoSeccuss. Otherwise
                    // the raw result code is passed to queryDynamicInfoFail as the message, for
                    // example "1" yields queryDynamicInfoFail("1"); a null response yields the
                    // literal "rsp is null".
                    protected void handleDynamicInfoList(QueryDynamicInfoListRsp rsp) {
                        if (rsp != null) {
                            TvLogger.i("tag", "QueryDynamicInfoListRsp: " + rsp.toString());
                            Result result = rsp.getResult();
                            if ("0".equals(result.getResultCode())) {
                                dynamicFragmentView.queryDynamicInfoSeccuss(rsp);
                            } else {
                                dynamicFragmentView.queryDynamicInfoFail(result.getResultCode());
                            }
                        } else {
                            dynamicFragmentView.queryDynamicInfoFail("rsp is null");
                        }
                    }
                });
    }

    @Override
    public void getFileWatchURL(String photoId, String type, String shareId) {
        dynamicFragmentModel.getFileWatchURL(photoId, type, shareId, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handleFileWatchUrl((GetFileWatchURLRsp)response);
            }

            protected void handleFileWatchUrl(GetFileWatchURLRsp rsp){
                // The checks short-circuit left to right, so getResultCode is reached only when
                // the response and its result exist. A null, missing or non-"0" result is turned
                // into an _onError call so that it shares the transport-failure path.
                if (rsp == null || rsp.getResult() == null
                        || !rsp.getResult().getResultCode().equals("0")) {
                    _onError("resultcode is not 0");
                } else {
                    dynamicFragmentView.getFileWatchUrlSuc(rsp);
                }
            }

            @Override
            protected void _onError(String message) {
                dynamicFragmentView.getFileWatchUrlFail();
            }
        });
    }

    @Override
    public void queryCloudMember(String commonAccountId, int queryCount, PageInfo pageInfo) {
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            dynamicFragmentView.showNotNetView();
            dynamicFragmentView.hideLoadingView();
            return;
        }
        // The loader is shown before the request and is hidden here only on failure. On success
        // the view's queryCloudMember receives the response and nothing in this method hides the
        // loader.
        dynamicFragmentView.showLoadView(CommonUtil.getStringRes(R.string.tip_wait_loading));
        memberManagerModel.queryCloudMember(commonAccountId, queryCount, pageInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        QueryCloudMemberRsp queryPhotoMemberRsp = (QueryCloudMemberRsp) response;
                        handleCloudMember(queryPhotoMemberRsp);
                    }

                    protected void handleCloudMember(QueryCloudMemberRsp rsp) {
                        if (rsp != null) {
                            Result result = rsp.getResult();
                            // A missing result is checked before its code is read. Both failure
                            // branches log the same message through _onError.
                            if (result != null && result.getResultCode().equals("0")) {
                                dynamicFragmentView.queryCloudMember(rsp);
                            } else {
                                dynamicFragmentView.hideLoadingView();
                                _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                            }
                        } else {
                            dynamicFragmentView.hideLoadingView();
                            _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        dynamicFragmentView.hideLoadingView();
                        TvLogger.d(message);
                    }
                });
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            dynamicFragmentView.showNotNetView();
            dynamicFragmentView.hideLoadingView();
            return;
        }

        modifyPhotoAlbumModel.queryPhotoMemberCntLimit(commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handlePhotoMemberCntLimit((QueryPhotoMemberCntLimitRsp) response);
            }

            @Override
            protected void _onError(String message) {
                dynamicFragmentView.hideLoadingView();
            }

            protected void handlePhotoMemberCntLimit(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp){
                if (queryPhotoMemberCntLimitRsp.getResult().getResultCode().equals("0")) {
                    // Only getMaxNum from the response reaches the view; the rest of the response
                    // is not passed on.
                    dynamicFragmentView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                    dynamicFragmentView.hideLoadingView();
                } else {
                    _onError("resultcode is not 0");
                }
            }
        });
    }

    @Override
    public void addCloudMember(List<String> phoneList, String commonAccountInfo) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            dynamicFragmentView.showNotNetView();
            dynamicFragmentView.hideLoadingView();
            return;
        }
        dynamicFragmentView.showLoadView(CommonUtil.getStringRes(R.string.album_settings_add_member_ing));
        modifyPhotoAlbumModel.addFamilyCloudMember(phoneList, commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handleAddCloudMember((AddCloudMemberRsp)response);
            }

            protected void handleAddCloudMember(AddCloudMemberRsp rsp){
                // The loader is hidden before the code is inspected, so it is dismissed whether
                // the add succeeds or the failure toast appears.
                dynamicFragmentView.hideLoadingView();
                if ("0".equals(rsp.getResult().getResultCode())) {
                    dynamicFragmentView.addPhotoMemberSucess(rsp);
                } else {
                    CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            }

            @Override
            protected void _onError(String message) {
                dynamicFragmentView.hideLoadingView();
                CustomToast.show(mContext, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
            }
        });
    }

    @Override
    public void queryAlbumCloud(String commonAccountId, String photoId) {
        if (!NetworkUtil.checkNetwork(mContext)){
            dynamicFragmentView.showNotNetView();
            return;
        }

        // An empty or null commonAccountId makes the method return silently, with no loader and no
        // callback.
        if (!TextUtils.isEmpty(commonAccountId)){
            dynamicFragmentView.showLoadView(CommonUtil.getStringRes(R.string.slide_preload_loading));
            dynamicFragmentModel.queryAlbumCloud(commonAccountId, photoId, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    handleCloudPhoto((QueryCloudPhotoRsp) response);
                }

                @Override
                protected void _onError(String message) {
                    dynamicFragmentView.hideLoadingView();
                    dynamicFragmentView.loadFail(message);
                }

                protected void handleCloudPhoto(QueryCloudPhotoRsp cloudPhotoRsp){
                    if (cloudPhotoRsp != null){
                        String resultCode = cloudPhotoRsp.getResult().getResultCode();
                        if ("0".equals(resultCode)){
                            // The cloud photo list is converted with BackUpUtils.transfer. A null
                            // or empty result is reported with the success code "0" as the
                            // loadFail message, because resultCode still holds "0" at that point.
                            List<AlbumInfo> albumInfos = BackUpUtils.transfer(cloudPhotoRsp.getCloudPhotoList());
                            if (null == albumInfos || 0 == albumInfos.size()) {
                                // 分析完有问题的话返回
                                _onError(resultCode);
                                return;
                            }
                            AlbumInfo infoTemp = null;
                            // The loop does not stop at the first match, so the last AlbumInfo
                            // whose photo id equals photoId wins. For ids [A, B, A] and photoId A,
                            // the third entry is chosen.
                            for (AlbumInfo info : albumInfos) {
                                if (info.getPhotoID().equals(photoId)) {
                                    infoTemp = info;
                                }
                            }
                            if (null != infoTemp) {
                                dynamicFragmentView.hasAlbum(infoTemp);
                            } else {
                                _onError(resultCode);
                            }
                        } else {
                            _onError(resultCode);
                        }
                    } else {
                        // A null response is reported to loadFail with the fixed code "404" rather
                        // than a server code.
                        _onError("404");
                    }
                }
            });
        }
    }
}
