/*
 * Holds the member list and a member total kept as a string, and adds getCreater, which scans that
 * list for the member whose isCreater() is true.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;

import java.util.List;

public class QueryPhotoMemberRsp extends BaseRsp {

    private List<PhotoMember> photoMemberList;          // 家庭云相册成员列表
    private String totalMemberCount;                    // 相册成员总数

    public List<PhotoMember> getPhotoMemberList() {
        return photoMemberList;
    }

    public void setPhotoMemberList(List<PhotoMember> photoMemberList) {
        this.photoMemberList = photoMemberList;
    }

    public String getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(String totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    /**
     * Returns the CommonAccountInfo of the first PhotoMember whose isCreater() is true; a null or
     * empty list, or no flagged member, yields null, so callers must check. Example: flags false,
     * true, true return the second member's info.
     */
    public CommonAccountInfo getCreater() {
        if (photoMemberList == null || photoMemberList.size() == 0) {
            return null;
        }
        for (PhotoMember photoMember : photoMemberList) {
            if (photoMember.isCreater()) {
                return photoMember.getCommonAccountInfo();
            }
        }
        return null;

    }
}
