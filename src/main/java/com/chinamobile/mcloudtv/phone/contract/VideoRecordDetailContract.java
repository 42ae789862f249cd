/*
 * Declares the presenter requests and view callbacks for one account's call-record detail screen.
 * It covers calling, checking and changing favourite status, listing that account's records,
 * saving or reading a local nickname, and deleting a single record. Most void presenter methods
 * report back through a success or failure pair on the view; saveNickName has no view callback at
 * all.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface VideoRecordDetailContract  {
    interface presenter extends BasePresenter{
        //拨打视频电话
        void makeCall(String phoneNumber, int callType);

        //查看当前号码是否收藏
        void queryCollection(String destAccount);

        //根据号码查询CallingRecord
        void queryRecordList(String cloudyAccount);

        //保存通讯录中的昵称到本地
        void saveNickName(String cloudAccount, String nickName);

        //添加收藏
        void addCollection(CallingRecord callingRecord);

        //删除收藏
        void removeCollection(CloudMember cloudMember);

        //根据云账号查询通讯录中的昵称
        NickNameMapping getMemberNickName(String cloudyAccount);

        //删除此次通话记录
        void deleteCallingRecord(CallingRecord callingRecord, String destAccount);
    }

    interface view extends BaseView{
        //获取收藏夹信息成功
        void queryCollectionSuccess(CallingCollection callingCollection);

        //获取所有通话记录成功
        void queryRecordListSuccess(List<CallingRecord> callingRecordList);

        //获取收藏夹失败
        void queryCollectionError();

        //拨打电话成功
        void onHandleDialSuccess(int destAccount);

        //拨打电话失败
        void onHandleDialError(int errorCode);

        //获取所有通话记录失败
        void queryRecordListError();

        //添加收藏失败
        void addCollectionError(String errorCode);

        //添加收藏成功
        void addCollectionSuccess(String collectionName);

        //删除收藏失败
        void removeCollectionFail();

        //删除收藏成功
        void removeCollectionSuccess();

        //删除这次通话成功
        void deleteCallingRecordSuccess();

        //删除这次通话失败
        void deleteCalilingRecordFail();

        void hideLoadingView();

        void showLoadView(String errorCode);
    }
}
