/*
 * Fetches a family invite link and pages through the cloud's member list, saving nicknames from
 * each page. Results go to two views: inviteFamilyView gets link results and member-query
 * failures, and modifyPhotoAlbumView gets loading state and the final member response.
 * queryCloudMember calls itself from its own success callback, advancing the caller's PageInfo
 * until a page comes back empty. Only that empty-page response reaches
 * modifyPhotoAlbumView.queryCloudMember.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.phone.contract.InviteFamilyContract;
import com.chinamobile.mcloudtv.phone.model.InviteFamilyModel;
import com.chinamobile.mcloudtv.phone.view.InviteFamilyView;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class InviteFamilyPresenter implements InviteFamilyContract.presenter {
	private Context mContext;
	private InviteFamilyView inviteFamilyView;
	private ModifyPhotoAlbumView modifyPhotoAlbumView;
	private InviteFamilyModel inviteFamilyModel = null;

	public InviteFamilyPresenter(ModifyPhotoAlbumView modifyPhotoAlbumView,InviteFamilyView inviteFamilyView, Context context) {
		inviteFamilyModel = new InviteFamilyModel();
		this.inviteFamilyView = inviteFamilyView;
		this.modifyPhotoAlbumView = modifyPhotoAlbumView;
		this.mContext = context;
	}

	@Override
	public void getInviteLink(WechatInvitationReq wechatInvitationReq) {
		// Unlike queryCloudMember, no connectivity check runs first. Every failure path ends in
		// getInviteLinkFail.
		inviteFamilyModel.getInviteLink(wechatInvitationReq,
				new RxSubscribeWithCommonHandler(mContext) {
					@Override
					protected void _onNext(Object t) {
						onInviteLinkResult((WechatInvitationRsp) t);
					}

					protected void onInviteLinkResult(WechatInvitationRsp rsp) {
						if (rsp != null) {
							if ("0".equals(rsp.getResult().getResultCode())) {
								// Besides the code and URL, this view also gets the link's
								// validity period from the reply.
								inviteFamilyView.getInviteLinkSuc(rsp.getInvitationCode(), rsp.getInvitationURL(),rsp.getValidePeriod());
							} else {
								inviteFamilyView.getInviteLinkFail();
							}
						} else {
							inviteFamilyView.getInviteLinkFail();
						}
					}

					@Override
					protected void _onError(String message) {
						TvLogger.i("getInviteLink","_onError:" + message);
						inviteFamilyView.getInviteLinkFail();
					}
				});
	}

	@Override
	public void queryCloudMember(String cloudID, int pageNumForSaveNickName,
			final PageInfo pageInfo) {
		// Hiding the loading view offline also clears a spinner left by an earlier page when the
		// connection drops partway through paging.
		if (!CommonUtil.isNetWorkConnected(mContext)) {
			modifyPhotoAlbumView.showNotNetView();
			modifyPhotoAlbumView.hideLoadingView();
		}else{
			// The loading view is shown again for every page, since each recursive call comes back
			// through this branch.
			modifyPhotoAlbumView.showLoadView(CommonUtil.getStringRes(R.string.tip_wait_loading));
			inviteFamilyModel.queryCloudMember(cloudID, pageNumForSaveNickName, pageInfo, new RxSubscribeWithCommonHandler(mContext) {
				@Override
				protected void _onNext(Object t) {
					onQueryCloudMemberResult((QueryCloudMemberRsp) t);
				}
				protected void onQueryCloudMemberResult(QueryCloudMemberRsp rsp) {
					if(rsp != null){
						Result result = rsp.getResult();
						if (result != null) {
							if(result.getResultCode().equals("0")){
								if(rsp!=null){
									// Nicknames are saved from each successful page before the
									// code decides whether to fetch another.
									CommonUtil.saveNicKName(rsp.getCloudMemberList());
									//查看是否有其他page  如果有的话继续查询
									TvLogger.i("saveNicKName",""+(rsp.getCloudMemberList() == null ? 0 : rsp.getCloudMemberList().size()));
									// Example: page 1 returns 3 members, so pageNum becomes 2 and
									// page 2 is requested. If page 2 is empty, loading is hidden
									// and that empty-page response is delivered. Follow-up pages
									// use the family cloud's ID and 0, not the original arguments,
									// and the caller's pageInfo keeps the last page number.
									if(rsp.getCloudMemberList() !=null && rsp.getCloudMemberList().size() != 0) {
										pageInfo.setPageNum(pageInfo.getPageNum()+1);
										queryCloudMember(CommonUtil.getFamilyCloud().getCloudID(), 0, pageInfo);
									}else{
										modifyPhotoAlbumView.hideLoadingView();
										modifyPhotoAlbumView.queryCloudMember(rsp);
									}
								}
							} else {
								// A non-"0" code, a null result and a null reply all go through
								// _onError with the same text. That hides the loading view and
								// reports showFamilyCloudFail.
								_onError("queryPhotoMemberRsp is null or resultcode is not 0");
							}
						} else {
							_onError("queryPhotoMemberRsp is null or resultcode is not 0");
						}
					}else{
						_onError("queryPhotoMemberRsp is null or resultcode is not 0");
					}
					
				}
				@Override
				protected void _onError(String message) {
					TvLogger.d(message);
					modifyPhotoAlbumView.hideLoadingView();
					inviteFamilyView.showFamilyCloudFail(message);
				}
	        });
		}
	}

}
