/*
 * Refreshes the cached family cloud list and the selected family cloud from the server, then
 * notifies an optional callback. refreshLocalFramilyInfo queries only when account info exists. A
 * non-empty result is stored and keeps the current selection if its cloud ID is still listed,
 * otherwise selects the first entry; an empty result clears the selection. saveFamilyCloud applies
 * a selection only while the is_refresh_family_cloud_info preference is true, which is its
 * default.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.model.FamilyCloudModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class CheckFamilyCloudPresenter {

	private Context mContext;
	FamilyCloudModel familyCloudModel;
	/**
	 * Optional; the one-argument constructor leaves it null, and completion is then not signalled.
	 */
	GetFamilyCloudInfoCallBack callBack;
	
	public CheckFamilyCloudPresenter(Context context){
		mContext = context;
		familyCloudModel = new FamilyCloudModel();
	}
	
	public CheckFamilyCloudPresenter(Context context, GetFamilyCloudInfoCallBack back){
		mContext = context;
		callBack = back;
		familyCloudModel = new FamilyCloudModel();
	}
	
	/**
	 * 刷新本地家庭云信息列表
	 */
	public void refreshLocalFramilyInfo() {
		if (CommonUtil.getCommonAccountInfo() != null) {
			familyCloudModel.QueryFamilyCloud(new RxSubscribeWithCommonHandler(mContext) {
				@Override
				protected void _onNext(Object o) {
					QueryFamilyCloudRsp rsp = (QueryFamilyCloudRsp) o;
					handleFamilyCloudRsp(rsp);
				}

				protected void handleFamilyCloudRsp(QueryFamilyCloudRsp rsp) {
					if (rsp.getTotalCount() > 0) {
						CommonUtil.setfamilyCloudList(rsp);
						CommonUtil.privateFamilyCloudinFamilyCloudList(rsp.getFamilyCloudList());
						if (CommonUtil.getFamilyCloud() != null) {// 当前设置了家庭云信息

							if (!containsCloud(CommonUtil.getFamilyCloud(), rsp.getFamilyCloudList())) {// 家庭云信息列表未包含当前设置
								saveFamilyCloud(rsp.getFamilyCloudList().get(0));// 保存家庭云为列表中第一个
							}
						} else {// 当前未设置家庭云信息
							saveFamilyCloud(rsp.getFamilyCloudList().get(0));// 保存家庭云为列表中第一个

						}
						SharedPrefManager.putBoolean("is_has_null_family_cloud_info", false);

					} else {
						SharedPrefManager.putBoolean("is_has_null_family_cloud_info", true);
						saveFamilyCloud(null);// 保存家庭云为空
					}
					if(callBack != null){
						callBack.finishGetFamilyCloudInfo();
					}
				}

				@Override
				protected void _onError(String message) {
					// A failed request also sets the flag to false, so it reads true only after
					// the server reported zero clouds; the selection is left unchanged.
					SharedPrefManager.putBoolean("is_has_null_family_cloud_info", false);
					if(callBack != null){
						callBack.finishGetFamilyCloudInfo();
					}
				}
			});
		}
	}


	/**
	 * 
	 * 列表是否包含
	 * @param familyCloud 当前家庭云
	 * @param cloudList 家庭云列表
	 * @return 列表中有相同cloudID时为true
	 */
	private boolean containsCloud(FamilyCloud familyCloud, List<FamilyCloud> cloudList) {
		boolean ifcontain = false;
		for (FamilyCloud nfamilyCloud : cloudList) {
			// An empty current cloud ID never matches, so such a selection is replaced by the
			// first listed cloud.
			if (!StringUtil.isEmpty(familyCloud.getCloudID()) && familyCloud.getCloudID().equals(nfamilyCloud.getCloudID())) {
				ifcontain = true;
				break;
			}
		}
		return ifcontain;
	}

	/**
	 * 保存家庭云
	 * 
	 * @param familyCloud 要保存的家庭云，可为空
	 */
	private void saveFamilyCloud(FamilyCloud familyCloud) {
		// When this preference is false, neither replacement nor clearing takes effect and the
		// existing selection stays.
		if (SharedPrefManager.getBoolean("is_refresh_family_cloud_info", true)) {
			CommonUtil.setFamilyCloud(familyCloud);
		}
	}

	public interface GetFamilyCloudInfoCallBack{
		public void finishGetFamilyCloudInfo();
	}
}
