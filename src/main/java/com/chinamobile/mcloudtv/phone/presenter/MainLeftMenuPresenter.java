/*
 * Drives the left-hand menu by checking connectivity, asking the family-cloud and member models
 * for the album list, an album's members and the member count limit, and handing each checked
 * reply to the menu view. Each request passes an RxSubscribeWithCommonHandler whose _onNext casts
 * the reply and hands it to a local onSuccess. That onSuccess checks for a null reply and a result
 * code of "0", and on any other outcome it calls _onError, so handler errors and rejected replies
 * reach the view by the same path. sortFamilyCloud is a separate step that reorders an album reply
 * in place and saves counts to shared preferences.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.phone.contract.MainLeftMenuContract;
import com.chinamobile.mcloudtv.phone.model.FamilyCloudModel;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.view.MainLeftMenuView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Des    ：左侧菜单控制器
 */


public class MainLeftMenuPresenter implements MainLeftMenuContract.presenter {
    private static final String TAG = "MainLeftMenuPresenter";
    private MainLeftMenuView mainLeftMenuView;
    private Context mContext;
    /**
     * Used by queryFamilyCloud for both its connectivity check and the album query, while
     * memberManagerModel serves the member list and member limit requests.
     */
    private FamilyCloudModel familyCloudModel = new FamilyCloudModel();
    private final MemberManagerModel memberManagerModel = new MemberManagerModel();

    public MainLeftMenuPresenter(MainLeftMenuView mainLeftMenuView, Context mContext) {
        this.mainLeftMenuView = mainLeftMenuView;
        this.mContext = mContext;
    }

    @Override
    public void queryFamilyCloud(String name, PageInfo pageInfo) {
        // When offline the method shows the no-network view and returns, so no request is sent and
        // no loading view is touched.
        if (!familyCloudModel.isNetWorkConnected(mContext)) {
            mainLeftMenuView.showNotNetView();
            return;
        }
        familyCloudModel.QueryFamilyCloud(pageInfo, name, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object obj) {
                onSuccess((QueryFamilyCloudRsp) obj);
            }

            protected void onSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                TvLogger.d(queryFamilyCloudRsp);
                if (queryFamilyCloudRsp != null) {
                    // A total count of zero shows the empty state before the result code is looked
                    // at, so a reply with no albums and a non-zero code still shows the empty view
                    // rather than a failure.
                    if (queryFamilyCloudRsp.getTotalCount() == 0) {
                        TvLogger.i(TAG, "QueryFamilyCloud:totalCount:0");
                        mainLeftMenuView.showNoFamilyCloudInfo();
                    } else {
                        Result result = queryFamilyCloudRsp.getResult();
                        // Putting the constant first keeps a null result code from throwing, and a
                        // missing result or any code other than "0" goes to _onError.
                        if (result == null || !"0".equals(result.getResultCode())) {
                            _onError("result is a null or resultCode not is 0");
                        } else {
                            mainLeftMenuView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                        }
                    }
                } else {
                    _onError("queryFamilyCloudRsp is a null");
                    return;
                }

            }

            @Override
            protected void _onError(String message) {
                // Failure tells the view that the list failed and then hides loading, while the
                // success branch above forwards the reply without calling hideLoadingView.
                mainLeftMenuView.queryFamilyCloudListFail();
                mainLeftMenuView.hideLoadingView();
                TvLogger.d(message);
            }
        });
    }


    /**
     * 将自己创建的相册排在前面，并标记创建与加入的相册
     */
    public QueryFamilyCloudRsp sortFamilyCloud(QueryFamilyCloudRsp queryFamilyCloudRsp) {
        // The reply's own list is emptied and refilled below, so the same reply object is returned
        // with its albums reordered.
        List<FamilyCloud> familyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
        List<FamilyCloud> familyCloudListOne = new ArrayList<>();
        List<FamilyCloud> familyCloudListTwo = new ArrayList<>();
        // isMyCreated and isMyJoin only let the first album of each kind be marked, and isMyCloud
        // is set again for every album. For owners B, A, A, C with current account A, the first A
        // gets setMyCreate, B gets setMyJoin and setMyCreate, the list becomes A, A, B, C, and
        // both saved counts are 2.
        boolean isMyCreated = false;
        boolean isMyCloud = false;
        boolean isMyJoin = false;
        int myCreateCount = 0;
        int myJoinCount = 0;
        for (FamilyCloud familyCloud : familyCloudList) {
            // An album counts as the user's own only when stored account info exists and its
            // account matches the album owner's, so with no stored account every album goes to the
            // joined group. Each album must carry owner account info, because it is read here
            // without a check.
            if (CommonUtil.getCommonAccountInfo() != null
                    && familyCloud.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                isMyCloud = true;
                if (!isMyCreated) {
                    isMyCreated = true;
                    familyCloud.setMyCreate(true);
                }
            } else {
                isMyCloud = false;
                if (!isMyJoin) {
                    isMyJoin = true;
                    familyCloud.setMyJoin(true);
                    familyCloud.setMyCreate(true);
                }
            }
            familyCloud.setMyCloud(isMyCloud);
            if (isMyCloud) {
                myCreateCount++;
                familyCloudListOne.add(familyCloud);
            } else {
                myJoinCount++;
                familyCloudListTwo.add(familyCloud);
            }
        }
        // The flag saved under NO_CREATE_FAMILY_CLOUD is true as soon as at least one album
        // belongs to the current account, and the two counts add up to the album total.
        SharedPrefManager.putBoolean("NO_CREATE_FAMILY_CLOUD", isMyCreated);
        SharedPrefManager.putInt("MY_CREATE_COUNT", myCreateCount);
        SharedPrefManager.putInt("MY_JOIN_COUNT", myJoinCount);
        // Own albums go first and joined albums after them, and each group keeps the order the
        // server returned.
        familyCloudList.clear();

        familyCloudList.addAll(familyCloudListOne);
        familyCloudList.addAll(familyCloudListTwo);

        familyCloudListOne.clear();
        familyCloudListTwo.clear();
        return queryFamilyCloudRsp;
    }

    @Override
    public void queryCloudMember(String familyCloudId, int index, PageInfo pageInfo) {

        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            mainLeftMenuView.showNotNetView();
        }
        memberManagerModel.queryCloudMember(familyCloudId, index, pageInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        onSuccess((QueryCloudMemberRsp) o);
                    }

                    protected void onSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
                        // Loading is hidden as soon as any reply arrives, before it is checked,
                        // and _onError hides it again, so every outcome ends with loading hidden.
                        mainLeftMenuView.hideLoadingView();
                        if (queryCloudMemberRsp != null) {
                            Result result = queryCloudMemberRsp.getResult();
                            // Only code "0" passes the whole reply to the view. A null reply or
                            // any other code only logs through _onError, so the view gets no
                            // failure callback for this request.
                            if (result != null && result.getResultCode().equals("0")) {
                                mainLeftMenuView.queryCloudMember(queryCloudMemberRsp);
                            } else {
                                _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                            }
                        } else {
                            _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mainLeftMenuView.hideLoadingView();
                        TvLogger.d(message);
                    }
                });
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {
        // When offline the method shows the no-network view, hides loading and returns without
        // calling the model.
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            mainLeftMenuView.showNotNetView();
            mainLeftMenuView.hideLoadingView();
            return;
        } else {
            memberManagerModel.queryPhotoMemberCntLimit(commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    onSuccess((QueryPhotoMemberCntLimitRsp) o);
                }

                protected void onSuccess(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                    Result result = queryPhotoMemberCntLimitRsp.getResult();
                    // Only result code "0" forwards the maximum member count; every reply hides loading.
                    if (result != null && "0".equals(result.getResultCode())) {
                        mainLeftMenuView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                        mainLeftMenuView.hideLoadingView();
                    } else {
                        _onError("result is null or resultCode is not 0");
                    }
                }

                @Override
                protected void _onError(String errorMsg) {
                    // A failure only hides loading, and the error text is dropped, so the view
                    // gets no limit value.
                    mainLeftMenuView.hideLoadingView();
                }
            });
        }
    }
}
