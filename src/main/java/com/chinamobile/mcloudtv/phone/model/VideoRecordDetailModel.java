/*
 * Keeps a device account's favourite members, call records and member nicknames through a
 * VideoCallDbLogic made in the constructor, and places calls through VoIPUtil. The favourite and
 * record methods read the device account from CommonUtil on each call and report to a presenter
 * listener, mapping failures to CODE_ERROR_NORMAL or CODE_TOO_MUCH_COLLECTION.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.presenter.VideoRecordDetailPresenter;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;

import java.util.List;

public class VideoRecordDetailModel {

    /**
     * Reported by addCollection when the favourite list already holds ten entries.
     */
    public static final int CODE_TOO_MUCH_COLLECTION = 1;

    public static final int CODE_ERROR_NORMAL = 0;

    private VideoCallDbLogic dbLogic;

    public VideoRecordDetailModel() {
        dbLogic = new VideoCallDbLogic();
    }

    public void makeCall(String number, int type, VoIPDialCallBack listener) {
        VoIPUtil.makeCall(number, type, listener);
    }

    /**
     * Scans the device account's favourites for one whose member account equals the given account
     * and hands that entry to Success. An empty or null list, a missing device account, a thrown
     * exception or no match each ends in error with CODE_ERROR_NORMAL.
     */
    public void queryCollection(String account, VideoRecordDetailPresenter.RecordDetailBackListener listener) {
        try {
            if(CommonUtil.getCommonAccountInfo()!=null){
                String deviceAccount = CommonUtil.getCommonAccountInfo().getAccount();
                List<CallingCollection> list = dbLogic.getCollectedMemberList(deviceAccount);
                if (list != null&&list.size()!=0) {
                    for (CallingCollection callingCollection : list) {
                        // The given account must not be null here, or the NullPointerException is
                        // caught and reported as an error.
                        if (account
                                .equals(callingCollection.getCloudMember().getCommonAccountInfo()
                                        .getAccount())) {
                            listener.Success(callingCollection);
                            return;
                        }
                    }
                } else {
                    listener.error(CODE_ERROR_NORMAL);
                    return;
                }
            } else {
                listener.error(CODE_ERROR_NORMAL);
            }
        } catch (Exception e) {
            listener.error(CODE_ERROR_NORMAL);
        }
        listener.error(CODE_ERROR_NORMAL);
    }

    public void addCollection(CallingRecord callingRecord, VideoRecordDetailPresenter.RecordDetailBackListener listener) {
        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                String deviceAccount = CommonUtil.getCommonAccountInfo().getAccount();
                // The cap counts stored favourites: with 9 stored the member is saved as the
                // tenth, and with 10 stored the method stops.
                int size = dbLogic.getCollectedMemberList(deviceAccount).size();
                // When the list is full, the too-many code is reported and nothing is saved.
                if (size >= 10) {
                    listener.error(CODE_TOO_MUCH_COLLECTION);
                    return;
                }
                dbLogic.saveCollectMember(callingRecord.getCloudMember(), deviceAccount);
                // Success here carries the string "0", not the saved entry.
                listener.Success(String.valueOf(CODE_ERROR_NORMAL));
            }else{
                listener.error(CODE_ERROR_NORMAL);
            }
        } catch (Exception e) {
            listener.error(CODE_ERROR_NORMAL);
        }

    }

    /**
     * Passes the records that dbLogic returns for the device account and callType straight to
     * Success. Without a device account it reports error code 1, and on an exception
     * CODE_ERROR_NORMAL.
     */
    public void queryRecordList(String callType, VideoRecordDetailPresenter.RecordDetailBackListener listener) {
        try {
            if (CommonUtil.getCommonAccountInfo() != null) {
                String deviceAccount = CommonUtil.getCommonAccountInfo().getAccount();
                List<CallingRecord> list = dbLogic.getCallingREcordListByCallNumber(deviceAccount, callType);
                listener.Success(list);
            }else{
                listener.error(1);
            }
        } catch (Exception e) {
            listener.error(CODE_ERROR_NORMAL);
        }
    }

    /**
     * Reads the device account with no null check, so CommonUtil must hold account info when this
     * is called.
     */
    public void removeCollection(CloudMember memberAccount) {
        String deviceAccount = CommonUtil.getCommonAccountInfo().getAccount();
        dbLogic.removeCollectMember(memberAccount, deviceAccount);
    }

    public void saveMemberNickName(String memberAccount, String nickName) {
       dbLogic.saveNickName(memberAccount,nickName);
    }

    public NickNameMapping getNickName(String memberAccount){
        return dbLogic.getNickNameByMemberAccount(memberAccount);
    }

    public void deleteCallingRecord(CallingRecord callingRecord,String memberAccount){
        dbLogic.deleteCallingRecord(callingRecord,memberAccount);

    }
}
