/*
 * Adds a single ClientVersion field, with a getter and a setter, to the common result envelope
 * inherited from BaseRsp.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;

/**
 * Newest client version, null when there is none.
 */
public class CheckVersionRsp extends BaseRsp {

    private ClientVersion clientVersion;

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }
}
