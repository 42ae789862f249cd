/*
 * Sends invitation and join-request actions to the server and turns each reply into calls on the
 * list view. Each public method hands its request to one of three models with a
 * RxSubscribeWithCommonHandler callback. A reply counts as success only when its result code is
 * "0"; a null reply, another code or a transport error ends in a view error call, a toast or
 * setItemClick(position, false). All callbacks use the context and view given to the constructor,
 * so both must stay usable until pending requests finish.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AcceptOrRejectRequsetRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DealRequestMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.phone.contract.InvitationMessageListContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.InviteFamilyModel;
import com.chinamobile.mcloudtv.phone.model.MessageCenterModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

public class InvitationMessageListPresenter implements
		InvitationMessageListContract.presenter {

	private Context context;
	private InvitationMessageListContract.view view;

	/**
	 * Each presenter builds its own model instances in the constructor and keeps them for its
	 * whole life.
	 */
	private MessageCenterModel messageCenterModel;
	private InviteFamilyModel inviteFamilyModel;
	private ModifyPhotoAlbumModel modifyPhotoAlbumModel;

	public InvitationMessageListPresenter(Context context,
			InvitationMessageListContract.view view) {
		super();
		this.context = context;
		this.view = view;

		messageCenterModel = new MessageCenterModel();
		inviteFamilyModel = new InviteFamilyModel();
		modifyPhotoAlbumModel = new ModifyPhotoAlbumModel();
	}

	@Override
	public void acceptOrRejectRequsetReq(final int position,
			CommonAccountInfo commonAccountInfo, String requestId,
			boolean isAccept) {

		// The model takes the decision as a string: true becomes "1" and false becomes "0".
		String isAcceptStr = "";
		if (isAccept) {
			isAcceptStr = "1";
		} else {
			isAcceptStr = "0";
		}
		// Unlike the other methods, this one runs without a connectivity check. position is final
		// so the error callback can reset that list row.
		messageCenterModel.acceptOrRejectRequest(commonAccountInfo, requestId,
				isAcceptStr, new RxSubscribeWithCommonHandler(context) {
					@Override
					protected void _onNext(Object t) {
						onAcceptOrRejectResult((AcceptOrRejectRequsetRsp) t);
					}

					protected void onAcceptOrRejectResult(
							AcceptOrRejectRequsetRsp rsp) {

					}

					@Override
					protected void _onError(String message) {
						// On a transport error the row at position is reset as not handled, and a
						// long toast shows the accept-error text.
						view.setItemClick(position, false);
						MessageHelper.showInfo(
								context,
								context.getString(R.string.invitation_list_accept_error),
								Toast.LENGTH_LONG);
					}
				});
	}

	@Override
	public void queryInvitationList(final int pageNum) {
		// When offline, only the no-network view is shown and no request is sent.
		if(!CommonUtil.isNetWorkConnected(context)){
			view.showNotNetView();
		}else{
			// The first argument is null and pageNum is passed through unchanged, so paging is
			// left to the caller.
			messageCenterModel.queryRequestList(null, pageNum,
					new RxSubscribeWithCommonHandler(context) {
						@Override
						protected void _onNext(Object t) {
							onQueryRequestListResult((QueryRequestListRsp) t);

						}

						protected void onQueryRequestListResult(
								QueryRequestListRsp rsp) {
							// A null reply and a reply with a null result both end in the same
							// generic retry message. A reply with code "1" also ends there.
							if(rsp != null && rsp.getResult() != null){
								if("0".equals(rsp.getResult().getResultCode())){
									// Only the message list from the reply goes to the view, not
									// the whole response.
									view.notifyListView(rsp.getRequestMessageList());
								}else{
									view.onResultError(context.getString(R.string.fail_and_retry));
								}
								
							}else{
								view.onResultError(context.getString(R.string.fail_and_retry));
							}
						}

						@Override
						protected void _onError(String message) {
							// Transport errors pass the handler's message straight to the view,
							// not the retry string.
							view.onResultError(message);
						}
					});
		}
		
	}

	@Override
	public void queryInvitationMsg(String cloudID, PageInfo pageInfo) {
		if(!CommonUtil.isNetWorkConnected(context)){
			view.showNotNetView();
		}else{
			messageCenterModel.queryInvitationMsg(cloudID, pageInfo, new RxSubscribeWithCommonHandler(context) {
				
				@Override
				protected void _onNext(Object t) {
					onQueryInvitationMsgResult((QueryInvitationMsgRsp)t);
				}
				
				protected void onQueryInvitationMsgResult(QueryInvitationMsgRsp rsp) {
					// Here the whole response object, not just its list, goes to notifyListView
					// when the code is "0".
					if(rsp != null){
						TvLogger.i("tag", "QueryInvitationMsgRsp: " + rsp.toString());
						if("0".equals(rsp.getResult().getResultCode())){
							view.notifyListView(rsp);
						}else{
							view.onResultError(context.getString(R.string.fail_and_retry));
						}
					}else{
						view.onResultError(context.getString(R.string.fail_and_retry));
					}
				};
				
				@Override
				protected void _onError(String message) {
					view.onResultError(message);
				}
			});
		}
		
		
	}
	
	
	@Override
	public void dealRequestMsg(final int position, CommonAccountInfo commonAccountInfo, String invitedUA, String inviteUA,
			boolean isAgree) {
		if(!CommonUtil.isNetWorkConnected(context)){
			// Offline handling here shows brief tips, not the full no-network view that the two
			// query methods use.
			view.showNotNetTips();
		}else{
			//operateType==1代表接受，其他拒绝
			int operateType = isAgree ? 1 : 2;
			// With isAgree false, operateType is 2.
			messageCenterModel.dealRequestMsg(commonAccountInfo, invitedUA, inviteUA, operateType, new RxSubscribeWithCommonHandler(context) {

				@Override
				protected void _onNext(Object t) {
					onDealRequestMsgResult((DealRequestMsgRsp) t);
				}
				
				protected void onDealRequestMsgResult(
						DealRequestMsgRsp rsp) {
					if(rsp != null){
						TvLogger.i("tag", "DealRequestMsgRsp: " + rsp.toString());
						
						String resultCode = rsp.getResult().getResultCode();
						if("0".equals(resultCode)){
							// Every outcome reports the row's position. It is true only for code
							// "0", and each failure path also gives dealRequestMsgFail a reason.
							view.setItemClick(position, true);
						}else{
							view.setItemClick(position, false);
							view.dealRequestMsgFail(resultCode);
						}
					}else{
						view.setItemClick(position, false);
						// A null reply has no result code, so the literal text "rsp is null" is
						// sent as the reason.
						view.dealRequestMsgFail("rsp is null");
					}
				}
				
				@Override
				protected void _onError(String message) {
					view.setItemClick(position, false);
					view.dealRequestMsgFail(message);
				}
			});
		}
		
	}
	
	
	@Override
	public void getInviteLink(WechatInvitationReq wechatInvitationReq) {
		if(!CommonUtil.isNetWorkConnected(context)) {
            view.showNotNetTips();
        }else {
        	// On success the view gets the invitation code and URL. A non-"0" code, a null reply
        	// and a transport error all end in a bare getInviteLinkFail with no detail.
        	inviteFamilyModel.getInviteLink(wechatInvitationReq, new RxSubscribeWithCommonHandler(context) {
            	@Override
                protected void _onNext(Object t) {
                    onInviteLinkResult((WechatInvitationRsp) t);
                }

                protected void onInviteLinkResult(
                		WechatInvitationRsp rsp) {
                    if (rsp != null){
                    	if ("0".equals(rsp.getResult().getResultCode())){
                    		view.getInviteLinkSuc(rsp.getInvitationCode(),rsp.getInvitationURL());
                    	} else {
                    		view.getInviteLinkFail();
                    	}
                    } else {
                    	view.getInviteLinkFail();
                    }
                }

                @Override
                protected void _onError(String message) {
                	view.getInviteLinkFail();
                }
            });
        }
	}
	

	@Override
	public void addCloudMember(String cloudID,String account) {
		// Connectivity is checked through the model here, not through CommonUtil. The loading view
		// is shown only when a request will actually be sent.
		if (!modifyPhotoAlbumModel.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            view.showLoadView(CommonUtil.getStringRes(R.string.album_settings_add_member_ing));
            modifyPhotoAlbumModel.addAlbumMember(cloudID, account, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object t) {
                    onAddCloudMemberResult((AddCloudMemberRsp) t);
                }

                protected void onAddCloudMemberResult(
                		AddCloudMemberRsp rsp) {
                	// Both callbacks hide the loading view before anything else, so each finished
                	// request clears it.
                	view.hideLoadingView();
                    // Code "0" passes the full response to the view. Any other code shows the same
                    // failure toast and icon as a transport error.
                    if ("0".equals(rsp.getResult().getResultCode())){
                    	view.addPhotoMemberSucess(rsp);
                    } else {
                    	CustomToast.show(context, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                    }
                }

                @Override
                protected void _onError(String message) {
                	view.hideLoadingView();
                	CustomToast.show(context, R.string.modify_photo_album_add_fail, R.drawable.filemusic_ic_downloadfailed);
                }
            });
        }
	}

}
