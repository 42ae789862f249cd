/*
 * Connects the call-record detail screen to its data: each contract method hands work to
 * VideoRecordDetailModel and reports the result to VideoRecordDetailView. Dialing, collection
 * query, collection add and record-list loading pass the model an anonymous callback, which turns
 * a success payload or an error code into the matching view method. Removal and deletion check for
 * null, call the model directly and report success as soon as that call returns. The presenter
 * keeps only these two collaborators.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.contract.VideoRecordDetailContract;
import com.chinamobile.mcloudtv.phone.model.VideoRecordDetailModel;
import com.chinamobile.mcloudtv.phone.view.VideoRecordDetailView;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;

import java.util.List;

public class VideoRecordDetailPresenter implements VideoRecordDetailContract.presenter {

	private VideoRecordDetailView view;
	private VideoRecordDetailModel model;
	
	public VideoRecordDetailPresenter(VideoRecordDetailView view){
		this.view = view;
        // The model is created here, not passed in, so each presenter has its own model.
        this.model = new VideoRecordDetailModel();
	}

	@Override
	public void makeCall(String callee, int type) {
		// The SDK's result is passed to the view unchanged: the session id on success and the
		// SDK's reason code on failure.
		model.makeCall(callee, type, new VoIPDialCallBack(){

			@Override
			public void onHandleDialSuccess(int sessionId) {
				view.onHandleDialSuccess(sessionId);
			}

			@Override
			public void onHandleDialError(int reason) {
				view.onHandleDialError(reason);
			}
			
		});
	}

	@Override
	public void queryCollection(String callingAccount) {
		model.queryCollection(callingAccount, new RecordDetailBackListener() {
			
			@Override
			public void Success(Object object) {
				// The model's untyped payload is cast to CallingCollection, so a payload of
				// another type throws ClassCastException inside this callback.
				view.queryCollectionSuccess((CallingCollection)object);
			}
			
			@Override
			public void error(int code) {
				view.queryCollectionError();
			}
		});
	}

	@Override
	public void addCollection(CallingRecord callingRecord) {
		model.addCollection(callingRecord, new RecordDetailBackListener() {
			
			@Override
			public void Success(Object object) {
				view.addCollectionSuccess("收藏成功，可在通讯记录页面直接查看哦");
			}
			
			@Override
			public void error(int code) {
				// Only error code 1 has its own message, the collection limit. Every other code
				// gets the generic failure text.
				if(code == 1){
					view.addCollectionError("收藏数量已达上限，无法收藏更多哦");
				}else{
					view.addCollectionError("添加收藏失败！");
				}
			}
		});
	}

	@Override
	public void queryRecordList(String callingAccount) {
		// The loading view goes up before the request and is hidden in both callback branches, so
		// it stays visible until the model answers either way.
		view.showLoadView("正在请求数据...");
		
		model.queryRecordList(callingAccount, new RecordDetailBackListener() {
			
			@Override
			public void Success(Object object) {
				view.queryRecordListSuccess((List)object);
				
				view.hideLoadingView();
			}
			
			@Override
			public void error(int code) {
				view.queryRecordListError();
				
				view.hideLoadingView();
			}
		});
	}

	@Override
	public void removeCollection(CloudMember cloudMember) {
		// Null is the only failure this method checks. Success is reported right after the model
		// call, without any result from the model.
		if(cloudMember != null){
			model.removeCollection(cloudMember);
			view.removeCollectionSuccess();
		}else{
			view.removeCollectionFail();
		}
		
		
	}

	@Override
	public void saveNickName(String account, String nickName) {
		model.saveMemberNickName(account,nickName);
	}

	@Override
	public NickNameMapping getMemberNickName(String account) {
		
		return model.getNickName(account);
	}

	@Override
	public void deleteCallingRecord(CallingRecord callingRecord, String userId) {
		// As with removal, only a null record fails. The userId is passed to the model unchecked.
		if(callingRecord != null){
			model.deleteCallingRecord(callingRecord, userId);
			view.deleteCallingRecordSuccess();
		}else{
			view.deleteCalilingRecordFail();
		}
		
	}
	
	/**
	 * Contract between this presenter and the model. Success carries an untyped payload that each
	 * caller casts, and error carries a numeric code.
	 */
	public interface RecordDetailBackListener{
		
		void Success(Object object);
		
		void error(int code);
	}

}
