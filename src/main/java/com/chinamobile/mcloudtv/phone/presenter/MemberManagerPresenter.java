/*
 * Loads every member of a family album page by page and delivers them to the member-management
 * view as one reply. On success queryCloudMember adds each non-empty page to the shared
 * cloudMemberList, raises the page number by one and calls itself, and it stops at the first empty
 * page. Loading and network messages go to modifyPhotoAlbumView while the finished list goes to
 * memberManagerView, so queryCloudMember needs the three-argument constructor, which is the one
 * that sets modifyPhotoAlbumView.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.contract.MemberManagerContract;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.view.MemberManagerView;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

/**
 * 成员管理Presenter
 */

public class MemberManagerPresenter implements MemberManagerContract.presenter {
    private MemberManagerView memberManagerView;
    /**
     * Collects members across every page of one paged fetch. It is replaced with a fresh list
     * when a fetch is delivered or fails.
     */
    private ArrayList<CloudMember> cloudMemberList = new ArrayList<>();
    private MemberManagerModel memberManagerModel;
    private Context mContext;
    /**
     * Stays null when the two-argument constructor is used.
     */
    ModifyPhotoAlbumView modifyPhotoAlbumView;

    /*****************成员管理******************/
    public MemberManagerPresenter(MemberManagerView memberManagerView, Context mContext) {
        this.memberManagerView = memberManagerView;
        cloudMemberList.clear();
        memberManagerModel = new MemberManagerModel();
        this.mContext = mContext;
    }

    /**************修改相册页面*****************/

    public MemberManagerPresenter(MemberManagerView memberManagerView, ModifyPhotoAlbumView modifyPhotoAlbumView, Context mContext) {
        this.memberManagerView = memberManagerView;
        cloudMemberList.clear();
        memberManagerModel = new MemberManagerModel();
        this.mContext = mContext;
        this.modifyPhotoAlbumView = modifyPhotoAlbumView;
    }

    @Override
    public void queryCloudMember(String familyCloudId, int status, final PageInfo pageInfo) {
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            modifyPhotoAlbumView.showNotNetView();
        }
        // The loading view is shown again before every page request, including each recursive one.
        modifyPhotoAlbumView.showLoadView(CommonUtil.getStringRes(R.string.tip_wait_loading));
        memberManagerModel.queryCloudMember(familyCloudId, status, pageInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        onSuccess((QueryCloudMemberRsp) o);
                    }

                    protected void onSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
                        if (queryCloudMemberRsp != null) {
                            Result result = queryCloudMemberRsp.getResult();
                            if (result == null || !result.getResultCode().equals("0")) {
                                // Result code 1809012303 hides loading and shows the album-deleted
                                // message as a long toast without going through _onError. Every
                                // other failing code goes to _onError.
                                if (result != null && result.getResultCode().equals("1809012303")) {
                                    modifyPhotoAlbumView.hideLoadingView();
                                    MessageHelper.showInfo(mContext, mContext.getResources().getString(R.string.family_has_been_deleted), Toast.LENGTH_LONG);
                                    return;
                                } else {
                                    _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                                    return;
                                }
                            }
                            if (queryCloudMemberRsp != null) {
                                // Nicknames from every page are saved before that page is checked,
                                // including those of the empty last page.
                                CommonUtil.saveNicKName(queryCloudMemberRsp.getCloudMemberList());
                                if (queryCloudMemberRsp.getCloudMemberList() != null
                                        && queryCloudMemberRsp.getCloudMemberList().size() != 0) {
                                    cloudMemberList.addAll(queryCloudMemberRsp.getCloudMemberList());
                                    // The next page is requested only after this page's members
                                    // are added, so pages arrive one at a time in order.
                                    pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                                    queryCloudMember(familyCloudId, status, pageInfo);
                                    return;
                                } else {
                                    modifyPhotoAlbumView.hideLoadingView();
                                    // The delivered reply is the empty last page's reply with its
                                    // member list replaced by everything collected. The field then
                                    // gets a new list, so the next fetch starts empty and the
                                    // delivered list is left alone.
                                    queryCloudMemberRsp.setCloudMemberList(cloudMemberList);
                                    cloudMemberList = new ArrayList<>();
                                    memberManagerView.queryCloudMember(queryCloudMemberRsp);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        _onError("queryPhotoMemberRsp is null or resultcode is not 0");
                    }

                    @Override
                    protected void _onError(String message) {
                        // A failure drops every member collected so far, so a later fetch starts
                        // from an empty list.
                        cloudMemberList = new ArrayList<>();
                        modifyPhotoAlbumView.hideLoadingView();
                        TvLogger.d(message);
                    }
                });
    }
}
