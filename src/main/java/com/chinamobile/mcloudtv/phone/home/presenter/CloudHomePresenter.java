/*
 * Drives the cloud home screen's two server queries, the member list of the selected family cloud
 * and the photo member count limit, and reports each outcome to the fragment given at
 * construction. Each query first checks connectivity through the member model, then hands that
 * model a subscriber whose _onNext casts the response and checks its result code. "0" means
 * success; any other code, a null response or a transport error ends in the fragment's failure
 * callback.
 */
package com.chinamobile.mcloudtv.phone.home.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.phone.fragment.CloudHomeFragment;
import com.chinamobile.mcloudtv.phone.home.contract.CloudHomeContract;
import com.chinamobile.mcloudtv.phone.model.MemberManagerModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class CloudHomePresenter implements CloudHomeContract.presenter {
	private Context mContext;
	private MemberManagerModel memberModel;
	private CloudHomeFragment view;

	public CloudHomePresenter(CloudHomeFragment cloudHomeFragment, Context mContext){
		memberModel = new MemberManagerModel();
		view = cloudHomeFragment;
		this.mContext = mContext;
	}
	@Override
	public void queryCloudMember() {
		if (!memberModel.isNetWorkConnected(mContext)) {
			view.showNotNetView();
		}
		// The member list is fetched for whichever family cloud CommonUtil currently holds as
		// selected, as a single request for page 1 with up to 100 entries.
		String familyId = CommonUtil.getFamilyCloud().getCloudID();
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNum(1);
		pageInfo.setPageSize(100);
		memberModel.queryCloudMember(familyId, 0, pageInfo, new RxSubscribeWithCommonHandler(mContext) {
			@Override
			protected void _onNext(Object rsp) {
				handleCloudMemberRsp((QueryCloudMemberRsp) rsp);
			}

			@Override
			protected void _onError(String message) {
				view.queryCloudMemberFail();
			}

			// The loading view is hidden before the result is checked, so it goes away on every
			// response path; only a non-null response whose result code is "0" reaches
			// queryCloudMemberSuc.
			protected void handleCloudMemberRsp(QueryCloudMemberRsp queryFamilyMemberRsp) {
				view.hideLoadingView();
				if (queryFamilyMemberRsp != null) {
					Result result = queryFamilyMemberRsp.getResult();
					if (result != null && result.getResultCode().equals("0")) {
						view.queryCloudMemberSuc(queryFamilyMemberRsp);
						return;
					}
					view.queryCloudMemberFail();
					return;
				}
				view.queryCloudMemberFail();

			}
		});
	}

	@Override
	public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo){
		// Without a connection no request is sent, so no response handler will run; the loading
		// view has to be hidden here instead.
		if (!memberModel.isNetWorkConnected(mContext)) {
			view.showNotNetView();
			view.hideLoadingView();
		}else {
			memberModel.queryPhotoMemberCntLimit(commonAccountInfo, new RxSubscribeWithCommonHandler(mContext) {
				@Override
				protected void _onNext(Object rsp) {
					handlePhotoMemberCntLimitRsp((QueryPhotoMemberCntLimitRsp) rsp);

				}

				@Override
				protected void _onError(String message) {
					view.hideLoadingView();
					view.queryFamilyMemberCountFail(message);
				}

				protected void handlePhotoMemberCntLimitRsp(QueryPhotoMemberCntLimitRsp QueryPhotoMemberCntLimitRsp) {
					// The loading view is hidden for every code; a code other than "0" is
					// reported as a failure.
					if (QueryPhotoMemberCntLimitRsp.getResult().getResultCode().equals("0")) {
						view.queryPhotoMemberCntLimitView(QueryPhotoMemberCntLimitRsp.getMaxNum());
						view.hideLoadingView();
					} else {
						view.hideLoadingView();
						// A transport error passes its message to queryFamilyMemberCountFail, but
						// a rejected response passes its raw result code.
						view.queryFamilyMemberCountFail(QueryPhotoMemberCntLimitRsp.getResult().getResultCode());
					}

				}
			});
		}
	}


}
