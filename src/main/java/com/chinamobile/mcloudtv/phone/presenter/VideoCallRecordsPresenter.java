/*
 * Builds the call-records screen data for the device account from VideoCallDbLogic, and places
 * calls and removes favourites and records for the view. getDisplayData reads favourites and call
 * records on a new thread and hands the view one mixed list of heading strings and entries, using
 * removeDuplicateRecords to keep one record per member account. Favourite removal goes through a
 * VideoRecordDetailModel, and dialing through VoIPUtil.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.contract.VideoCallRecordsContract;
import com.chinamobile.mcloudtv.phone.model.VideoCallDbLogic;
import com.chinamobile.mcloudtv.phone.model.VideoRecordDetailModel;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCallRecordsPresenter implements VideoCallRecordsContract.presenter {

    private VideoCallRecordsContract.view view;

    private Context context;

    private VideoCallDbLogic dbLogic;

    private String account;
    private VideoRecordDetailModel recordDetailModel;

    public VideoCallRecordsPresenter(Context context, VideoCallRecordsContract.view view) {
        this.view = view;
        this.context = context;
        // The device account is read once here, so getCommonAccountInfo must be non-null when the
        // presenter is built, and later account changes are not seen.
        this.account = CommonUtil.getCommonAccountInfo().getAccount();
        dbLogic = new VideoCallDbLogic();
        recordDetailModel = new VideoRecordDetailModel();
    }

    @Override
    public void getDisplayData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CallingRecord> callRecords = dbLogic.getCallingRecordList(account);
                List<CallingCollection> userCollection = dbLogic.getCollectedMemberList(account);
                // List order is a heading string, an entry for the device's own account, the
                // favourites, a second heading string, then the de-duplicated records.
                List<Object> displayList = new ArrayList<Object>();
                String title = "我的收藏";
                displayList.add(title);

                // The own-phone entry holds only a CloudMember with the device account set.
                CallingCollection myMobilePhone = new CallingCollection();
                CloudMember cloudMember = new CloudMember();
                CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
                commonAccountInfo.setAccount(account);
                cloudMember.setCommonAccountInfo(commonAccountInfo);
                myMobilePhone.setCloudMember(cloudMember);
                displayList.add(myMobilePhone);

                for (CallingCollection collocation : userCollection) {
                    displayList.add(collocation);
                }

                String title2 = "通话记录";
                displayList.add(title2);
                for (CallingRecord records : removeDuplicateRecords(callRecords)) {
                    displayList.add(records);
                }
                // getDisPlayDataSuccess runs on this background thread, not the main thread.
                view.getDisPlayDataSuccess(displayList);
            }
        }).start();
    }

    /**
     * Keeps the first record for each member account, in input order. The map plus
     * oldCallingRecord always cover every kept account: input A, B, A, C, B keeps A, B, C, because
     * the second A and second B are found in the map, and a repeat straight after its own kept
     * record fails the equals check.
     */
    private List<CallingRecord> removeDuplicateRecords(List<CallingRecord> callRecords) {
        Map<String, String> map = new HashMap<String, String>();
        List<CallingRecord> callRecord = new ArrayList<CallingRecord>();
        CallingRecord oldCallingRecord = null;

        for (CallingRecord callingRecord : callRecords) {
            if (oldCallingRecord == null) {
                callRecord.add(callingRecord);
                String account = callingRecord.getCloudMember().getCommonAccountInfo().getAccount();
                map.put(account, "");
                oldCallingRecord = callingRecord;
            } else {
                String oldNumber = oldCallingRecord.getCloudMember().getCommonAccountInfo().getAccount();
                CloudMember newcloudMember = callingRecord.getCloudMember();
                String newAccount = newcloudMember.getCommonAccountInfo().getAccount();
                if (!oldNumber.equals(newAccount)) {
                    if (map.containsKey(newAccount)) {
                        continue;
                    }else {
                        // The previous kept account enters the map only now, because until a newer
                        // record is kept the equals check against oldCallingRecord covers it.
                        map.put(oldNumber,"");
                        callRecord.add(callingRecord);
                        oldCallingRecord = callingRecord;
                    }
                }
            }
        }
        return callRecord;
    }

    @Override
    public void makeCall(final String account, int callType) {
        // Routes to the three-argument overload; a failure gives the view a fixed message instead
        // of the error code.
        makeCall(account, callType, new VoIPDialCallBack() {
            @Override
            public void onHandleDialSuccess(int code) {
                view.makeCallSuccess(code, account);
            }

            @Override
            public void onHandleDialError(int errorCode) {
                view.makeCallFail("呼叫视频失败!");
            }
        });
    }

    @Override
    public void removeCollection(CloudMember memberAccount) {
        recordDetailModel.removeCollection(memberAccount);
    }

    @Override
    public void delteCallingRecord(String memberAccount) {
        dbLogic.deleteAllRecordByNumber(memberAccount);
    }

    public void makeCall(String number, int type, VoIPDialCallBack listener) {
        VoIPUtil.makeCall(number, type, listener);
    }

}
