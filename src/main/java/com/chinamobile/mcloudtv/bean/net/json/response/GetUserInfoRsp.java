package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import java.util.List;

/**
 * User infos of the asked accounts plus the disk space of the service.
 */
public class GetUserInfoRsp extends BaseRsp {

    /**
     * Getters only. The list is handed out as stored, not copied, so a caller's changes to it show
     * in this reply.
     */
    private List<UserInfo> userInfoList;
    private ServiceDiskInfo serviceDiskInfo;

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public ServiceDiskInfo getServiceDiskInfo() {
        return serviceDiskInfo;
    }
}
