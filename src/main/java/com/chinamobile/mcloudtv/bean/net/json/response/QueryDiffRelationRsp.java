/*
 * Two public lists: deletedList holds bare strings while addedList holds full FamilyMemberInfo
 * objects.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyMemberInfo;

import java.util.List;

public class QueryDiffRelationRsp extends BaseRsp {

    public List<String> deletedList;
    public List<FamilyMemberInfo> addedList;
}
