/*
 * Request body for an instruction sent to another terminal: clientType and clientID pick the
 * target, instructionType names the kind of instruction and instructionCont carries the payload as
 * text.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Sends an instruction (JSON text in instructionCont) to a bound terminal.
 */
public class InstructionIssuedReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String appType;
    private String clientType;
    /**
     * TerminalBindInfo.clientID uses the same field name, and it is where a bound terminal's id
     * can be read.
     */
    private String clientID;
    private String instructionType;
    /**
     * Held as a String, so the caller must turn its JSON into text first; no parsing or validation
     * happens here.
     */
    private String instructionCont;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setInstructionType(String instructionType) {
        this.instructionType = instructionType;
    }

    public void setInstructionCont(String instructionCont) {
        this.instructionCont = instructionCont;
    }
}
