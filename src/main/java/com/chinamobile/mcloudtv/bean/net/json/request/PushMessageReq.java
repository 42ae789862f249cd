/*
 * Request body for a server push: messageType names the message, and the conditions map carries
 * its parameters as values of any type.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import java.util.Map;

/**
 * Asks the server to push a message of messageType to the family members; conditions carry its parameters.
 */
public class PushMessageReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String clientID;
    private String messageType;
    /**
     * Keys are Strings and values are typed Object; the map is kept by reference, so entries added
     * after setConditions still appear here.
     */
    private Map<String, Object> conditions;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setConditions(Map<String, Object> conditions) {
        this.conditions = conditions;
    }
}
