package com.chinamobile.mcloudtv.phone.model;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for the video call address book: cloud members, system contacts and VoIP calls.
 *
 */
public class VideoCallAddressModel extends CoreNetModel {

    /**
     * One service proxy per model instance, built once from the base model and shared by both
     * cloud-member requests.
     */
    private FamilyAlbumNetService familyAlbumService = getService(FamilyAlbumNetService.class);

    /**
     *
     * @param cloudID Current photo album ID
     * @param filterType member filter type
     * @param pageInfo contents of paging information
     * @param subscriber subscriber to handle result
     */
    public void queryCloudMember(String cloudID, int filterType, PageInfo pageInfo,
        RxSubscribe<QueryCloudMemberRsp> subscriber) {
        // The request always carries the signed-in device account from CommonUtil, so the query
        // runs as the current user and not as the album owner.
        QueryCloudMemberReq request = new QueryCloudMemberReq();
        request.setCloudID(cloudID);
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        request.setFilter(filterType);
        request.setPageInfo(pageInfo);
        TvLogger.i("tag", "QueryCloudMemberReq: " + request.toString());
        // The raw response goes through handleJSONResult before it reaches the subscriber, so the
        // subscriber gets the already-parsed result and any error from that step.
        familyAlbumService.queryCloudMember(request).compose(RxHelper.handleJSONResult()).subscribe(subscriber);
    }

    /**
     * Add a cloud member
     *
     * @param account phone number of the member to add
     * @param cloudId Current photo album ID
     * @param subscriber Subscribe to add result
     */
    public void inviteContactMember(String account, String cloudId,
        RxSubscribe<AddCloudMemberRsp> subscriber) {
        // Spaces and hyphens are stripped so that "138 0013-8000" is sent as "13800138000". A null
        // account throws here, before any request is built.
        String memberAccount = account.replaceAll(" ", "").replace("-", "");
        CommonAccountInfo memberInfo = new CommonAccountInfo();
        // The account type is the string "1" and not a number, and it is used for every invited
        // member.
        memberInfo.setAccountType("1");
        memberInfo.setAccount(memberAccount);
        AddCloudMemberReq request = new AddCloudMemberReq();
        request.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // The request takes a list, but this method always sends exactly one member.
        ArrayList<CommonAccountInfo> memberList = new ArrayList<>();
        memberList.add(memberInfo);
        request.setMemberAccountList(memberList);
        request.setCloudID(cloudId);
        TvLogger.i("tag", "AddCloudMemberReq: " + request.toString());
        familyAlbumService.addCloudMember(request).compose(RxHelper.handleJSONResult()).subscribe(subscriber);
    }

    /**
     *
     * @param number phone number
     * @param type call type
     * @param listener listener to handle  voip call back success or fail result
     */
    public void makeCall(String number, int type, VoIPDialCallBack listener) {
        VoIPUtil.makeCall(number, type, listener);
    }

    /**
     *
     * @param account user's account
     * @param listener listener to handle voip  login result
     */
    public void doLogin(String account, VoIPLoginCallBack listener) {
        VoIPUtil.doLogin(account, listener);
    }

    /**
     * check permission
     *
     * @return boolean.
     */
    public boolean isReadSystemContacts() {
        // Below Android 6.0 (API 23), permissions are granted at install time, so no runtime check
        // is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (ActivityCompat.checkSelfPermission(BootApplication.getAppContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * read system contacts
     *
     * @return List of Video contacts.
     */
    public List<VideoContacts> readSystemContacts() {
        // The list is empty when the cursor has no rows or no row holds a valid mobile number.
        List<VideoContacts> contactsList = new ArrayList<>();
        ContentResolver resolver = BootApplication.getAppContext().getContentResolver();
        // The column order here fixes the cursor indexes used below: 0 is the id, 1 is the number
        // and 2 is the name.
        String[] contactsProjection = {"_id", Phone.NUMBER, Phone.DISPLAY_NAME};
        // A single contact with several numbers gives several rows, so the same person can show up
        // more than once.
        Cursor cursor = resolver.query(Phone.CONTENT_URI, contactsProjection, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                VideoContacts contact = new VideoContacts();
                // A row whose number is null is skipped.
                String phone = cursor.getString(1);
                if (phone == null) {
                    cursor.moveToNext();
                    continue;
                }
                // remove some characters from number
                phone = phone.replace(" ", "");
                // "+86 138-0013-8000" becomes "13800138000". Only the first replace removes
                // spaces; trim then handles only the other whitespace around the ends.
                phone = phone.replace("+86", "");
                phone = phone.replace("-", "");
                phone = phone.trim();
                // just handle mobile number
                boolean isPhone = CommonUtil.checkMobileNumber(phone);
                // Rows that fail the mobile-number check are skipped, but the cursor must still
                // advance or the loop never ends.
                if (isPhone) {
                    contact.setAccount(phone);
                    // The id and the name are trimmed too; a null display name becomes an empty
                    // name.
                    contact.setId(cursor.getString(0).trim());
                    String name = cursor.getString(2);
                    contact.setName(name == null ? "" : name.trim());
                } else {
                    cursor.moveToNext();
                    continue;
                }
                contactsList.add(contact);
                cursor.moveToNext();
            }
        }
        // The cursor is closed only on the normal path. An exception inside the loop leaves it
        // open.
        cursor.close();
        return contactsList;
    }

    public boolean isNetWorkConnected() {
        return CommonUtil.isNetWorkConnected(BootApplication.getAppContext());
    }

}
