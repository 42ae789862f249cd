/*
 * Wraps one list of AddPhotoMemberRequestMessage entries on top of BaseRsp; the getter returns the
 * stored reference, which stays null until setRequestMessageList is called.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;

import java.util.List;

public class QueryRequestListRsp extends BaseRsp {

    private List<AddPhotoMemberRequestMessage> requestMessageList;      // 请求消息列表

    public List<AddPhotoMemberRequestMessage> getRequestMessageList() {
        return requestMessageList;
    }

    public void setRequestMessageList(List<AddPhotoMemberRequestMessage> requestMessageList) {
        this.requestMessageList = requestMessageList;
    }
}
