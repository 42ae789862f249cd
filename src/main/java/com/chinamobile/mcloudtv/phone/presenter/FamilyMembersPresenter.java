/*
 * Presents the family member list of a cloud account: querying members, reading the member-count
 * limit, and deleting members. Each call goes through MemberManagerModel or ModifyPhotoAlbumModel
 * with an RxSubscribeWithCommonHandler, and result code "0" counts as success. Results go to
 * FamilyMembersView, and delete outcomes are also shown as toasts. The limit query and delete
 * paths hide the loading view on every outcome.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.phone.contract.FamilyMembersContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.view.FamilyMembersView;

import java.util.ArrayList;

public class FamilyMembersPresenter implements FamilyMembersContract.presenter {

    private FamilyMembersView familyMembersView;

    private Context mContext;

    /**
     * The album model is created at field initialisation while the member model is created in the
     * constructor; both are ready before any method runs.
     */
    private ModifyPhotoAlbumModel modifyPhotoAlbumModel = new ModifyPhotoAlbumModel();
    private MemberManagerModel memberManagerModel;

    public FamilyMembersPresenter(FamilyMembersView familyMembersView, Context mContext) {
        memberManagerModel = new MemberManagerModel();
        this.familyMembersView = familyMembersView;
        this.mContext = mContext;
    }

    @Override
    public void queryCloudMember(String commonAccountId, int queryCount, PageInfo pageInfo) {
        if (!memberManagerModel.isNetWorkConnected(mContext)) {
            familyMembersView.showNotNetView();
        }
        memberManagerModel.queryCloudMember(commonAccountId, queryCount, pageInfo
                , new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        QueryCloudMemberRsp queryPhotoMemberRsp = (QueryCloudMemberRsp) response;
                        handleCloudMember(queryPhotoMemberRsp);
                    }

                    // The loader is hidden first, so every parsed response dismisses it. Success
                    // requires a non-null result with code "0"; anything else calls
                    // queryCloudMemberFail.
                    protected void handleCloudMember(QueryCloudMemberRsp rsp) {
                        familyMembersView.hideLoadingView();
                        if (rsp != null) {
                            Result result = rsp.getResult();
                            if (result != null && result.getResultCode().equals("0")) {
                                familyMembersView.queryCloudMemberSuc(rsp);
                            } else {
                                familyMembersView.queryCloudMemberFail();
                            }
                        } else {
                            familyMembersView.queryCloudMemberFail();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        familyMembersView.queryCloudMemberFail();
                    }
                });
    }

    @Override
    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo) {
        if (!modifyPhotoAlbumModel.isNetWorkConnected(mContext)) {
            familyMembersView.showNotNetView();
            familyMembersView.hideLoadingView();
            return;
        }

        modifyPhotoAlbumModel.queryPhotoMemberCntLimit(commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handlePhotoMemberCntLimit((QueryPhotoMemberCntLimitRsp) response);
            }

            @Override
            protected void _onError(String message) {
                familyMembersView.hideLoadingView();
            }

            protected void handlePhotoMemberCntLimit(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp){
                // Both branches hide the loader. On code "0" the maximum member count is delivered
                // first; other codes produce no failure callback to the view.
                if (queryPhotoMemberCntLimitRsp.getResult().getResultCode().equals("0")) {
                    familyMembersView.queryPhotoMemberCntLimit(queryPhotoMemberCntLimitRsp.getMaxNum());
                    familyMembersView.hideLoadingView();
                } else {
                    familyMembersView.hideLoadingView();
                }
            }
        });
    }

    @Override
    public void deleteCloudMember(ArrayList<CommonAccountInfo> commonAccountInfo, String commonAccountId) {
        if (!modifyPhotoAlbumModel.isNetWorkConnected(mContext)) {
            familyMembersView.showNotNetView();
            return;
        }
        familyMembersView.showLoadingView(mContext.getResources().getString(R.string.album_settings_delete_friend_ing));
        modifyPhotoAlbumModel.deleteCloudMember(commonAccountId, commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object response) {
                handleDeleteCloudMember((DeleteCloudMemberRsp)response);
            }

            @Override
            protected void _onError(String message) {
                familyMembersView.hideLoadingView();
                CustomToast.show(mContext, R.string.modify_photo_album_remove_fail, R.drawable.filemusic_ic_downloadfailed);
            }

            protected void handleDeleteCloudMember(DeleteCloudMemberRsp rsp){
                // On code "0" the same commonAccountInfo list that was sent is passed to
                // deletePhotoMember, so the view removes exactly the members requested.
                if ("0".equals(rsp.getResult().getResultCode())) {
                    familyMembersView.hideLoadingView();
                    familyMembersView.deletePhotoMember(commonAccountInfo);
                    CustomToast.show(mContext, R.string.modify_photo_album_remove_succese, R.drawable.filemusic_ic_downloaded);
                } else {
                    // A non-"0" code reuses _onError, which hides the loader and shows the
                    // removal-failure toast; the code itself is not shown.
                    _onError(rsp.getResult().getResultCode());
                }
            }
        });
    }
}
