/*
 * Copies call records and family-cloud members between the in-app models and their ForSave
 * database forms, field by field. Nested objects that the saved forms keep as text, the record's
 * CloudMember and the member's CommonAccountInfo, pass through Gson as JSON. Each save method and
 * its matching read method must list the same fields, or data is lost on a round trip. All methods
 * are static and share no state.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.CallingRecordForSave;
import com.chinamobile.mcloudtv.db.CloudMemberForSave;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.google.gson.Gson;

public class VideoCallConverter {

    /**
     * Rebuilds a displayable record from a saved row. The record id comes from the row's id, and
     * the saved call number is not read back.
     */
    public static CallingRecord savedCallRecordToDisPlay(CallingRecordForSave callingRecordForSave){
        CallingRecord callingRecord = new CallingRecord();
        callingRecord.setAnswerType(callingRecordForSave.getAnswerType());
        callingRecord.setCallTime(callingRecordForSave.getCallTime());
        callingRecord.setCallType(callingRecordForSave.getCallType());

      Gson gson = new Gson();
      // Parses the member JSON written by callingRecordToSave back into a CloudMember.
      callingRecord.setCloudMember(GsonInstrumentation.fromJson(gson,callingRecordForSave.getCloudMember(),CloudMember.class));
      callingRecord.setModeType(callingRecordForSave.getModeType());
      callingRecord.setRecordId(callingRecordForSave.getId());
      callingRecord.setDateTime(callingRecordForSave.getDateTime());
      return  callingRecord;
    }

    /**
     * Builds the row to persist. No id is copied, so the id is left unset on the new row.
     */
    public static CallingRecordForSave callingRecordToSave(CallingRecord callingRecord){
        CallingRecordForSave callingRecordForSave = new CallingRecordForSave();
        callingRecordForSave.setAnswerType(callingRecord.getAnswerType());
        callingRecordForSave.setCallTime(callingRecord.getCallTime());
        callingRecordForSave.setCallType(callingRecord.getCallType());

        Gson gson = new Gson();
        // The whole CloudMember, its account info included, goes into one JSON string.
        callingRecordForSave.setCloudMember(GsonInstrumentation.toJson(gson,callingRecord.getCloudMember()));
        callingRecordForSave.setModeType(callingRecord.getModeType());
        callingRecordForSave.setDateTime(callingRecord.getDateTime());
        // Mirrors the member's account into its own column beside the JSON. A record with no
        // CloudMember, or one without a CommonAccountInfo, throws NullPointerException here.
        callingRecordForSave.setCallNumber(callingRecord.getCloudMember().getCommonAccountInfo().getAccount());
        return  callingRecordForSave;
    }

    /**
     * Reverse of cloudMemberToSave: plain fields copy across and the account info is parsed from
     * its JSON column, while the separate account column is not read.
     */
    public static CloudMember savedCloudMemberToDisplay(CloudMemberForSave cloudMemberForSave){
        CloudMember cloudMember = new CloudMember();
        cloudMember.setCloudNickName(cloudMemberForSave.getCloudNickName());
        Gson gson = new Gson();
        cloudMember.setCommonAccountInfo(GsonInstrumentation.fromJson(gson,cloudMemberForSave.getCommonAccountInfo(),CommonAccountInfo.class));
        cloudMember.setCreateTime(cloudMemberForSave.getCreateTime());
        cloudMember.setDefaultHeadPicture(cloudMemberForSave.getDefaultHeadPicture());
        cloudMember.setFamilyCloudName(cloudMemberForSave.getFamilyCloudName());
        cloudMember.setRelation(cloudMemberForSave.getRelation());
        cloudMember.setUserImageID(cloudMemberForSave.getUserImageID());
        cloudMember.setUserImageURL(cloudMemberForSave.getUserImageURL());
        cloudMember.setHiddenOnTV(cloudMemberForSave.getHiddenOnTV());
        return cloudMember;
    }

    public static CloudMemberForSave cloudMemberToSave(CloudMember cloudMember){
        CloudMemberForSave cloudMemberForSave = new CloudMemberForSave();
        cloudMemberForSave.setCloudNickName(cloudMember.getCloudNickName());
        Gson gson = new Gson();
        cloudMemberForSave.setCommonAccountInfo(GsonInstrumentation.toJson(gson,cloudMember.getCommonAccountInfo()));
        cloudMemberForSave.setCreateTime(cloudMember.getCreateTime());
        cloudMemberForSave.setDefaultHeadPicture(cloudMember.isDefaultHeadPicture());
        cloudMemberForSave.setFamilyCloudName(cloudMember.getFamilyCloudName());
        cloudMemberForSave.setRelation(cloudMember.getRelation());
        cloudMemberForSave.setUserImageID(cloudMember.getUserImageID());
        cloudMemberForSave.setUserImageURL(cloudMember.getUserImageURL());
        cloudMemberForSave.setHiddenOnTV(cloudMember.getHiddenOnTV());
        // Copies the account out of the account info into its own column. A null CommonAccountInfo
        // throws NullPointerException here, after the JSON step has already run.
        cloudMemberForSave.setAccount(cloudMember.getCommonAccountInfo().getAccount());
        return  cloudMemberForSave;
    }
}
