/*
 * Local database access for video calling, through three DAOs taken from the `DbManager`
 * singleton: collected members, call records and nickname mappings. Every row is tied to the
 * signed-in user's account, which callers pass in or which is read from
 * `CommonUtil.getCommonAccountInfo()`. `VideoCallConverter` maps between display objects and
 * stored rows in both directions. Reads return new lists of display objects, and deletes for
 * records and collected members match rows by account.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.CallingRecordForSave;
import com.chinamobile.mcloudtv.db.CallingRecordForSaveDao;
import com.chinamobile.mcloudtv.db.CloudMemberForSave;
import com.chinamobile.mcloudtv.db.CloudMemberForSaveDao;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.db.NickNameMappingDao;
import com.chinamobile.mcloudtv.db.converter.VideoCallConverter;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCallDbLogic
{
    /**
     * The three DAOs are fetched once in the constructor and reused for the life of this object.
     */
    private CallingRecordForSaveDao callingRecordForSaveDao;
    private CloudMemberForSaveDao cloudMemberForSaveDao;
    private NickNameMappingDao nickNameMappingDao;

    public VideoCallDbLogic()
    {
        callingRecordForSaveDao =
            DbManager.getInstance()
                .getCallingRecordForSaveDao();
        cloudMemberForSaveDao =
            DbManager.getInstance()
                .getCloudMemberForSaveDao();
        nickNameMappingDao =
                DbManager.getInstance()
                        .getNickNameMappingDao();
    }

    /**
     * Runs in a transaction, and a row with the same primary key is replaced instead of
     * duplicated.
     */
    public void saveCollectMember(CloudMember member, String currentUserAccount)
    {
        CloudMemberForSave save = VideoCallConverter.cloudMemberToSave(member);
        save.setCurrentUserAccount(currentUserAccount);
        cloudMemberForSaveDao.insertOrReplaceInTx(save);
    }

    /**
     * `member.getCommonAccountInfo()` must be non-null. If no row matches the member and current
     * user, nothing happens.
     */
    public void removeCollectMember(CloudMember member, String currentUserAccount)
    {
        String account = member.getCommonAccountInfo().account;
        CloudMemberForSave save = getCollectMember(account, currentUserAccount);
        if (null != save)
        {
            cloudMemberForSaveDao.delete(save);
        }
    }

    /**
     * Returns null when no row matches. `unique()` throws if more than one row matches the account
     * pair.
     */
    public CloudMemberForSave getCollectMember(String memberAccount, String currentUserAccount)
    {
        return cloudMemberForSaveDao.queryBuilder().where(CloudMemberForSaveDao.Properties.Account.eq(
                memberAccount),CloudMemberForSaveDao.Properties.CurrentUserAccount.eq(currentUserAccount)).unique();
    }

    /**
     * Returns an empty list when the user has no collected members. No sort order is requested.
     */
    public List<CallingCollection> getCollectedMemberList(String currentUserAccount)
    {
        List<CloudMemberForSave> cloudMemberForSaves =
            cloudMemberForSaveDao.queryBuilder().where(CloudMemberForSaveDao.Properties.CurrentUserAccount.eq(currentUserAccount)).list();
        List<CallingCollection> callingCollections = new ArrayList<>();
        for (CloudMemberForSave cloudMemberForSave : cloudMemberForSaves)
        {
            CloudMember cloudMember =
                VideoCallConverter.savedCloudMemberToDisplay(cloudMemberForSave);
            CallingCollection callingCollection = new CallingCollection();
            callingCollection.setCloudMember(cloudMember);
            callingCollections.add(callingCollection);
        }
        return callingCollections;
    }

    public void saveCallRecord(CallingRecord callingRecord, String currentUserAccount)
    {
        // The stored time is taken at save time, not from `callingRecord`.
        long time = System.currentTimeMillis();
        CallingRecordForSave record =
            VideoCallConverter.callingRecordToSave(callingRecord);
        record.setCurrentUserAccount(currentUserAccount);
        record.setDateTime(time);
        callingRecordForSaveDao.insert(record);
    }

    /**
     * Ordered by descending `Id`, so the highest-Id records come first.
     */
    public List<CallingRecord> getCallingRecordList(String currentUserAccount)
    {
        List<CallingRecordForSave> callingRecordForSaves =
            callingRecordForSaveDao.queryBuilder()
                .where(CallingRecordForSaveDao.Properties.CurrentUserAccount.eq(currentUserAccount))
                .orderDesc(CallingRecordForSaveDao.Properties.Id)
                .list();
        List<CallingRecord> callingRecords = new ArrayList<>();
        for (CallingRecordForSave record : callingRecordForSaves)
        {
            callingRecords.add(VideoCallConverter.savedCallRecordToDisPlay(record));
        }
        return callingRecords;
    }

    public void deleteCallingRecord(CallingRecord callingRecord, String currentUserAccount)
    {
        try {
            // Looked up by record ID alone; ownership is checked on the next line.
            CallingRecordForSave callingRecordForSave = callingRecordForSaveDao.queryBuilder().where(CallingRecordForSaveDao.Properties.Id.eq(callingRecord.getRecordId())).unique();
            // Any exception here, including from `unique()` or a null `currentUserAccount`, is
            // swallowed and nothing is deleted.
            if (callingRecordForSave != null && currentUserAccount.equals(callingRecordForSave.getCurrentUserAccount())) {
                // don't delete others callingRecord
                callingRecordForSaveDao.delete(callingRecordForSave);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Only rows owned by the account held in `CommonUtil` are removed, one delete per row. If one
     * delete throws, the rows already deleted stay gone and the exception is only printed.
     */
    public void deleteAllRecordByNumber(String number) {
        String currentUserAccount = CommonUtil.getCommonAccountInfo().getAccount();
        try {
            List<CallingRecordForSave> recordForSaveList = callingRecordForSaveDao.queryBuilder()
                .where(CallingRecordForSaveDao.Properties.CallNumber.eq(number),
                    CallingRecordForSaveDao.Properties.CurrentUserAccount.eq(currentUserAccount))
                .list();
            for (CallingRecordForSave recordForSave : recordForSaveList) {
                callingRecordForSaveDao.delete(recordForSave);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as `getCallingRecordList`, but also filtered to one call number.
     */
    public List<CallingRecord> getCallingREcordListByCallNumber(String currentUserAccount,String callNumber)
    {
        List<CallingRecordForSave> callingRecordForSaves =
                callingRecordForSaveDao.queryBuilder()
                        .where(CallingRecordForSaveDao.Properties.CurrentUserAccount.eq(currentUserAccount),CallingRecordForSaveDao.Properties.CallNumber.eq(callNumber))
                        .orderDesc(CallingRecordForSaveDao.Properties.Id)
                        .list();
        List<CallingRecord> callingRecords = new ArrayList<>();
        for (CallingRecordForSave record : callingRecordForSaves)
        {
            callingRecords.add(VideoCallConverter.savedCallRecordToDisPlay(record));
        }
        return callingRecords;
    }

    /**
     * Returns null when no mapping exists, and also when the query throws, for example when
     * `unique()` finds several rows for the pair.
     */
    public NickNameMapping getNickNameByMemberAccount(String memberAccount) {
        String currentUserAccount = CommonUtil.getCommonAccountInfo().getAccount();
        try {
            NickNameMapping nickNameMapping = (NickNameMapping) nickNameMappingDao.queryBuilder().where(NickNameMappingDao.Properties.MemberAccount.eq(memberAccount),
                    NickNameMappingDao.Properties.UserAccount.eq(currentUserAccount)).unique();
            return nickNameMapping;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The existing mapping for this member and user is deleted first, so at most one mapping is
     * kept per pair. `memberId` is stored as the member account.
     */
    public void saveNickName(String memberId,String nickName) {
        String currentUserAccount = CommonUtil.getCommonAccountInfo().getAccount();
        NickNameMapping nickNameMapping = getNickNameByMemberAccount(memberId);
        if (nickNameMapping != null) {
            nickNameMappingDao.delete(nickNameMapping);
        }
        NickNameMapping instance = new NickNameMapping();
        instance.setMemberAccount(memberId);
        instance.setMemberNickName(nickName);
        instance.setUserAccount(currentUserAccount);
        nickNameMappingDao.save(instance);
    }
}
