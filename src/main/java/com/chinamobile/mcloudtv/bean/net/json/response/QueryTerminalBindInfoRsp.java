/*
 * Holds a TerminalBindInfo list on top of BaseRsp; that type comes from the push package rather
 * than the common bean packages the neighbouring responses import.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.push.TerminalBindInfo;

import java.util.List;

/**
 * Description: 终端绑定信息查询接口：QueryTerminalBindInfo Response
 */
public class QueryTerminalBindInfoRsp extends BaseRsp {
    private List<TerminalBindInfo> terminalBindInfoList;    // 绑定信息列表

    public List<TerminalBindInfo> getTerminalBindInfoList() {
        return terminalBindInfoList;
    }

    public void setTerminalBindInfoList(List<TerminalBindInfo> terminalBindInfoList) {
        this.terminalBindInfoList = terminalBindInfoList;
    }
}
